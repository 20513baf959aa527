package org.omg.CORBA;

/**
 * An internal error of the ORB.
 */
public final class INTERNAL extends SystemException
{
    public INTERNAL()
    {
    }

    public INTERNAL(String reason)
    {
	super(reason);
    }

    public INTERNAL(String reason, int minor, CompletionStatus completed)
    {
	super(reason, minor, completed);
    }
}
