package org.omg.CORBA.DynAnyPackage;

import org.omg.CORBA.UserException;

/**
 * The members given do not match the DynAny's type in number or names.
 */
public final class InvalidSeq extends UserException
{
    /**
     * No members; the exception type alone carries the meaning.
     */
    public InvalidSeq()
    {
    }
}
