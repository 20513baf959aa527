/*
 * Converts NotRegistered to and from a stream, where the exception is carried only as its
 * repository id string.
 */
package com.valrovio.vbroker.Activation;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals NotRegistered: its repository id, no members.
 */
public abstract class NotRegisteredHelper
{
    public static NotRegistered read(InputStream in)
    {
	// The id string is read only to move past it; it is not compared.
	in.read_string();
	return new NotRegistered();
    }

    public static void write(OutputStream out, NotRegistered value)
    {
	out.write_string(id());
    }

    public static String id()
    {
	return "IDL:valrovio.com/Activation/NotRegistered:1.0";
    }
}
