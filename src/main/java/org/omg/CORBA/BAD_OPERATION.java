package org.omg.CORBA;

/**
 * The operation is not supported by the object or pseudo-object.
 */
public final class BAD_OPERATION extends SystemException
{
    public BAD_OPERATION()
    {
    }

    public BAD_OPERATION(String reason)
    {
	// The reason is passed to SystemException; _AdapterImplBase gives the method name.
	super(reason);
    }
}
