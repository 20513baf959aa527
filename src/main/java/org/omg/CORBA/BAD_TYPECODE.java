package org.omg.CORBA;

/**
 * A TypeCode is not valid or does not match the value.
 */
public final class BAD_TYPECODE extends SystemException
{
    /**
     * Only a no-argument constructor, so no reason text can be given.
     */
    public BAD_TYPECODE()
    {
    }
}
