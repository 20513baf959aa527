package org.omg.CORBA.DynAnyPackage;

import org.omg.CORBA.UserException;

/**
 * A DynAny or Any given to a DynAny operation is not valid for it.
 */
public final class Invalid extends UserException
{
    /**
     * No members; the exception type alone carries the meaning.
     */
    public Invalid()
    {
    }
}
