package org.omg.CORBA.DynAnyPackage;

import org.omg.CORBA.UserException;

/**
 * A DynAny cannot be made for the TypeCode given.
 */
public final class InconsistentTypeCode extends UserException
{
    /**
     * No members; the exception type alone carries the meaning.
     */
    public InconsistentTypeCode()
    {
    }
}
