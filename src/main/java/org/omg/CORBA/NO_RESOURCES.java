package org.omg.CORBA;

/**
 * The ORB ran out of a resource, such as memory or connections.
 */
public final class NO_RESOURCES extends SystemException
{
    public NO_RESOURCES()
    {
    }

    /**
     * reason becomes the exception's message.
     */
    public NO_RESOURCES(String reason)
    {
	super(reason);
    }
}
