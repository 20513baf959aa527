package org.omg.CORBA;

/**
 * The operation has no implementation.
 */
public final class NO_IMPLEMENT extends SystemException
{
    public NO_IMPLEMENT()
    {
    }

    /**
     * reason becomes the exception's message.
     */
    public NO_IMPLEMENT(String reason)
    {
	super(reason);
    }
}
