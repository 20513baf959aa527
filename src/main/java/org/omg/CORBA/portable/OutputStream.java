package org.omg.CORBA.portable;

import org.omg.CORBA.Any;
import org.omg.CORBA.Principal;
import org.omg.CORBA.TypeCode;

/**
 * Writes IDL values in CDR form; also a java.io stream into the same bytes.
 */
public abstract class OutputStream extends java.io.OutputStream
{
    /**
     * A stream that reads back what has been written so far.
     */
    public abstract InputStream create_input_stream();

    /**
     * Writes in CDR form, so the reader must use the same order and types.
     */
    public abstract void write_boolean(boolean value);

    public abstract void write_char(char value);

    public abstract void write_wchar(char value);

    public abstract void write_octet(byte value);

    public abstract void write_short(short value);

    /**
     * Unsigned values are passed in the signed Java type of the same width; only the bits are
     * written.
     */
    public abstract void write_ushort(short value);

    public abstract void write_long(int value);

    /**
     * For example -1 writes the unsigned value 4294967295.
     */
    public abstract void write_ulong(int value);

    public abstract void write_longlong(long value);

    public abstract void write_ulonglong(long value);

    public abstract void write_float(float value);

    public abstract void write_double(double value);

    public abstract void write_string(String value);

    public abstract void write_wstring(String value);

    /**
     * Writes length octets of value, from value[offset] on.
     */
    public abstract void write_octet_array(byte[] value, int offset, int length);

    public abstract void write_Object(org.omg.CORBA.Object value);

    public abstract void write_TypeCode(TypeCode value);

    public abstract void write_any(Any value);

    public abstract void write_Principal(Principal value);
}
