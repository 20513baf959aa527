package org.omg.CORBA;

/**
 * A request or reply cannot be marshalled or unmarshalled.
 */
public final class MARSHAL extends SystemException
{
    public MARSHAL()
    {
    }

    /**
     * reason becomes the exception's message.
     */
    public MARSHAL(String reason)
    {
	super(reason);
    }
}
