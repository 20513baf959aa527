package org.omg.CORBA;

/**
 * An object reference is not valid.
 */
public final class INV_OBJREF extends SystemException
{
    public INV_OBJREF()
    {
    }

    /**
     * reason becomes the exception's message.
     */
    public INV_OBJREF(String reason)
    {
	super(reason);
    }
}
