package org.omg.CORBA;

/**
 * A value cannot be converted to or from its wire form.
 */
public final class DATA_CONVERSION extends SystemException
{
    public DATA_CONVERSION()
    {
    }

    /**
     * reason becomes the exception's message.
     */
    public DATA_CONVERSION(String reason)
    {
	super(reason);
    }
}
