package org.omg.CORBA.DynAnyPackage;

import org.omg.CORBA.portable.InputStream;

/**
 * Reads the InvalidValue exception from a reply.
 */
public abstract class InvalidValueHelper
{
    /**
     * Reads the repository id that starts the exception; it has no members.
     */
    public static InvalidValue read(InputStream in)
    {
	in.read_string();
	return new InvalidValue();
    }

    public static String id()
    {
	// The repository id that names this exception on the wire; read skips it.
	return "IDL:omg.org/CORBA/DynAny/InvalidValue:1.0";
    }
}
