package org.omg.CORBA;

/**
 * An internal error of the ORB.
 */
public final class INTERNAL extends SystemException
{
    public INTERNAL()
    {
    }

    /**
     * reason becomes the exception's message.
     */
    public INTERNAL(String reason)
    {
	super(reason);
    }
}
