package org.omg.CORBA.DynAnyPackage;

import org.omg.CORBA.UserException;

/**
 * The value inserted does not fit the DynAny's type.
 */
public final class InvalidValue extends UserException
{
    /**
     * No members; the exception type alone carries the meaning.
     */
    public InvalidValue()
    {
    }
}
