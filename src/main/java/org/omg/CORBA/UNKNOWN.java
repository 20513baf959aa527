package org.omg.CORBA;

/**
 * An exception the ORB does not know, such as an undeclared user exception.
 */
public final class UNKNOWN extends SystemException
{
    public UNKNOWN()
    {
    }

    public UNKNOWN(String reason)
    {
	super(reason);
    }

    /**
     * Lets the minor code and completion status be given, such as COMPLETED_MAYBE.
     */
    public UNKNOWN(String reason, int minor, CompletionStatus completed)
    {
	super(reason, minor, completed);
    }
}
