package org.omg.CORBA.DynAnyPackage;

import org.omg.CORBA.portable.InputStream;

/**
 * Reads the Invalid exception from a reply.
 */
public abstract class InvalidHelper
{
    /**
     * Reads the repository id that starts the exception; it has no members.
     */
    public static Invalid read(InputStream in)
    {
	in.read_string();
	return new Invalid();
    }

    public static String id()
    {
	// The repository id that names this exception on the wire.
	return "IDL:omg.org/CORBA/DynAny/Invalid:1.0";
    }
}
