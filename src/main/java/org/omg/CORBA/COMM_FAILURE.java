package org.omg.CORBA;

/**
 * Communication with the object's server was lost.
 */
public final class COMM_FAILURE extends SystemException
{
    public COMM_FAILURE()
    {
    }

    public COMM_FAILURE(String reason)
    {
	super(reason);
    }

    /**
     * completed tells the caller whether the operation may already have run.
     */
    public COMM_FAILURE(String reason, int minor, CompletionStatus completed)
    {
	super(reason, minor, completed);
    }
}
