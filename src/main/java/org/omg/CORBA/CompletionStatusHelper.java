/*
 * Converts a CompletionStatus to its int on the wire and fills an Any with it; insert writes to a
 * scratch stream and has the Any read the value back under the enum TypeCode that type builds
 * once.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals CompletionStatus as an IDL enum (an unsigned long).
 */
public abstract class CompletionStatusHelper
{
    private static TypeCode _type;

    public static void write(OutputStream out, CompletionStatus value)
    {
	out.write_ulong(value.value());
    }

    public static void insert(Any any, CompletionStatus value)
    {
	OutputStream out = any.create_output_stream();
	write(out, value);
	// read_value gets the marshalled value together with type(), so the Any records that it holds
	// this enum.
	any.read_value(out.create_input_stream(), type());
    }

    public static TypeCode type()
    {
	if (_type == null) {
	    String[] members = { "COMPLETED_YES", "COMPLETED_NO", "COMPLETED_MAYBE" };
	    _type = ORB.init().create_enum_tc(id(), "CompletionStatus", members);
	}
	return _type;
    }

    public static String id()
    {
	return "IDL:omg.org/CORBA/CompletionStatus:1.0";
    }
}
