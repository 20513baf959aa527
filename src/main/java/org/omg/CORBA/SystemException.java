package org.omg.CORBA;

/**
 * Base of the standard exceptions an ORB raises; unchecked. minor is a detail code and completed
 * tells whether the operation ran; getMessage() is the reason given.
 */
public abstract class SystemException extends RuntimeException
{
    /**
     * Public and mutable; only the three-argument constructor sets a nonzero minor code.
     */
    public int minor;
    public CompletionStatus completed;

    /**
     * No reason, minor code 0, COMPLETED_NO.
     */
    protected SystemException()
    {
	this(null, 0, CompletionStatus.COMPLETED_NO);
    }

    protected SystemException(String reason)
    {
	this(reason, 0, CompletionStatus.COMPLETED_NO);
    }

    protected SystemException(String reason, int minor, CompletionStatus completed)
    {
	super(reason);
	this.minor = minor;
	this.completed = completed;
    }

    /**
     * For example "org.omg.CORBA.MARSHAL[minor=0,completed=NO,reason=bad header]".
     */
    public String toString()
    {
	// Indexed by completed.value(), so the order must match COMPLETED_YES, COMPLETED_NO and
	// COMPLETED_MAYBE as 0, 1 and 2.
	String[] status = { "YES", "NO", "MAYBE" };
	String s = getClass().getName() + "[minor=" + minor + ",completed="
	    + status[completed.value()];
	if (getMessage() != null)
	    s += ",reason=" + getMessage();
	return s + "]";
    }
}
