package org.omg.CORBA.TypeCodePackage;

import org.omg.CORBA.UserException;

/**
 * The TypeCode operation does not apply to the TypeCode's kind.
 */
public final class BadKind extends UserException
{
    /**
     * Checked; thrown, for example, by length() on a struct TypeCode.
     */
    public BadKind()
    {
    }
}
