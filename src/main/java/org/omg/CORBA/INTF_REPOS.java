package org.omg.CORBA;

/**
 * The Interface Repository cannot be reached or has no such definition.
 */
public final class INTF_REPOS extends SystemException
{
    public INTF_REPOS()
    {
    }

    /**
     * reason becomes the exception's message.
     */
    public INTF_REPOS(String reason)
    {
	super(reason);
    }
}
