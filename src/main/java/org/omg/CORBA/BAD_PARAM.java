package org.omg.CORBA;

/**
 * An argument passed to the operation is not valid.
 */
public final class BAD_PARAM extends SystemException
{
    public BAD_PARAM()
    {
    }

    public BAD_PARAM(String reason)
    {
	// PropertyManager and AttributeMode give a reason naming the rejected value.
	super(reason);
    }
}
