package org.omg.CORBA;

/**
 * An object reference is not valid.
 */
public final class INV_OBJREF extends SystemException
{
    public INV_OBJREF()
    {
    }

    public INV_OBJREF(String reason)
    {
	super(reason);
    }

    public INV_OBJREF(String reason, int minor, CompletionStatus completed)
    {
	super(reason, minor, completed);
    }
}
