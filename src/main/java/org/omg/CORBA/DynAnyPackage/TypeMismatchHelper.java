package org.omg.CORBA.DynAnyPackage;

import org.omg.CORBA.portable.InputStream;

/**
 * Reads the TypeMismatch exception from a reply.
 */
public abstract class TypeMismatchHelper
{
    /**
     * Reads the repository id that starts the exception; it has no members.
     */
    public static TypeMismatch read(InputStream in)
    {
	in.read_string();
	return new TypeMismatch();
    }

    public static String id()
    {
	// The repository id that names this exception on the wire; read skips it.
	return "IDL:omg.org/CORBA/DynAny/TypeMismatch:1.0";
    }
}
