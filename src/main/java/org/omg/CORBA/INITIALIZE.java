package org.omg.CORBA;

/**
 * The ORB or one of its parts failed to start.
 */
public final class INITIALIZE extends SystemException
{
    public INITIALIZE()
    {
    }

    public INITIALIZE(String reason)
    {
	super(reason);
    }

    public INITIALIZE(String reason, int minor, CompletionStatus completed)
    {
	super(reason, minor, completed);
    }
}
