package org.omg.CORBA;

/**
 * A passing failure; the same request may succeed when sent again.
 */
public final class TRANSIENT extends SystemException
{
    /**
     * The _st_ stubs catch this exception and send the request again.
     */
    public TRANSIENT()
    {
    }

    public TRANSIENT(String reason)
    {
	super(reason);
    }
}
