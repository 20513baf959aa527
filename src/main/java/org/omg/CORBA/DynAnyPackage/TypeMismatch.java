package org.omg.CORBA.DynAnyPackage;

import org.omg.CORBA.UserException;

/**
 * The value asked for is not of the DynAny's type.
 */
public final class TypeMismatch extends UserException
{
    /**
     * No members; the exception type alone carries the meaning.
     */
    public TypeMismatch()
    {
    }
}
