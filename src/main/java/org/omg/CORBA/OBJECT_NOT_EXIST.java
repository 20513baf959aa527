package org.omg.CORBA;

/**
 * The object does not exist.
 */
public final class OBJECT_NOT_EXIST extends SystemException
{
    public OBJECT_NOT_EXIST()
    {
    }

    public OBJECT_NOT_EXIST(String reason)
    {
	super(reason);
    }

    public OBJECT_NOT_EXIST(String reason, int minor, CompletionStatus completed)
    {
	super(reason, minor, completed);
    }
}
