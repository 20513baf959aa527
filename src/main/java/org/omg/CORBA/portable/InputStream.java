package org.omg.CORBA.portable;

import org.omg.CORBA.Any;
import org.omg.CORBA.Principal;
import org.omg.CORBA.TypeCode;

/**
 * Reads IDL values in CDR form; also a java.io stream over the same bytes.
 */
public abstract class InputStream extends java.io.InputStream
{
    /**
     * Each read consumes the next CDR value, so calls must follow the order the writer used.
     */
    public abstract boolean read_boolean();

    public abstract char read_char();

    public abstract char read_wchar();

    public abstract byte read_octet();

    public abstract short read_short();

    /**
     * Unsigned values come back in the signed Java type of the same width.
     */
    public abstract short read_ushort();

    public abstract int read_long();

    /**
     * Values above 2^31-1 come back negative, for example 4294967295 reads as -1.
     */
    public abstract int read_ulong();

    public abstract long read_longlong();

    public abstract long read_ulonglong();

    public abstract float read_float();

    public abstract double read_double();

    public abstract String read_string();

    public abstract String read_wstring();

    /**
     * Reads into value[offset] to value[end - 1].
     */
    public abstract void read_char_array(char[] value, int offset, int end);

    /**
     * Reads length octets into value, from value[offset] on.
     */
    public abstract void read_octet_array(byte[] value, int offset, int length);

    public abstract org.omg.CORBA.Object read_Object();

    public abstract TypeCode read_TypeCode();

    public abstract Any read_any();

    public abstract Principal read_Principal();
}
