package org.omg.CORBA;

/**
 * A passing failure; the same request may succeed when sent again.
 */
public final class TRANSIENT extends SystemException
{
    public TRANSIENT()
    {
    }

    public TRANSIENT(String reason)
    {
	super(reason);
    }

    public TRANSIENT(String reason, int minor, CompletionStatus completed)
    {
	super(reason, minor, completed);
    }
}
