package org.omg.CORBA.TypeCodePackage;

import org.omg.CORBA.UserException;

/**
 * A member index is not below the TypeCode's member count.
 */
public final class Bounds extends UserException
{
    /**
     * Thrown by the member_ operations when given an out-of-range index.
     */
    public Bounds()
    {
    }
}
