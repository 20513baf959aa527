package org.omg.CORBA;

/**
 * The ORB or one of its parts failed to start.
 */
public final class INITIALIZE extends SystemException
{
    public INITIALIZE()
    {
    }

    /**
     * reason becomes the exception's message.
     */
    public INITIALIZE(String reason)
    {
	super(reason);
    }
}
