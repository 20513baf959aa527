package org.omg.CORBA;

/**
 * A TypeCode is not valid or does not match the value.
 */
public final class BAD_TYPECODE extends SystemException
{
    public BAD_TYPECODE()
    {
    }

    public BAD_TYPECODE(String reason)
    {
	super(reason);
    }

    public BAD_TYPECODE(String reason, int minor, CompletionStatus completed)
    {
	super(reason, minor, completed);
    }
}
