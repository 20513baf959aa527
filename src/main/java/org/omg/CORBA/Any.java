package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * A value of any IDL type together with its TypeCode; ORB.create_any() makes one. Each
 * extract_X throws BAD_PARAM when the value is not of that kind.
 */
public abstract class Any
{
    /**
     * The TypeCode of the value held; extract_X checks it.
     */
    public abstract TypeCode type();

    /**
     * Sets the type and resets the value to that type's default.
     */
    public abstract void type(TypeCode type);

    /**
     * True when both the type and the value match.
     */
    public abstract boolean equal(Any a);

    /**
     * Reads a value of the given type from the stream; it replaces the current one.
     */
    public abstract void read_value(InputStream in, TypeCode type);

    /**
     * Writes the value, without its TypeCode.
     */
    public abstract void write_value(OutputStream out);

    public abstract OutputStream create_output_stream();

    /**
     * A stream holding the marshalled value.
     */
    public abstract InputStream create_input_stream();

    public abstract void insert_short(short value);
    public abstract short extract_short();

    public abstract void insert_long(int value);
    public abstract int extract_long();

    public abstract void insert_longlong(long value);
    public abstract long extract_longlong();

    /**
     * Unsigned kinds reuse Java's signed types: ushort 65535 is held as short -1.
     */
    public abstract void insert_ushort(short value);
    public abstract short extract_ushort();

    /**
     * ulong 4294967295 is held as int -1; ulonglong uses long the same way.
     */
    public abstract void insert_ulong(int value);
    public abstract int extract_ulong();

    public abstract void insert_ulonglong(long value);
    public abstract long extract_ulonglong();

    public abstract void insert_float(float value);
    public abstract float extract_float();

    public abstract void insert_double(double value);
    public abstract double extract_double();

    public abstract void insert_boolean(boolean value);
    public abstract boolean extract_boolean();

    public abstract void insert_char(char value);
    public abstract char extract_char();

    /**
     * wchar shares Java char with char; only the TypeCode tells them apart.
     */
    public abstract void insert_wchar(char value);
    public abstract char extract_wchar();

    public abstract void insert_octet(byte value);
    public abstract byte extract_octet();

    public abstract void insert_any(Any value);
    public abstract Any extract_any();

    public abstract void insert_TypeCode(TypeCode value);
    public abstract TypeCode extract_TypeCode();

    /**
     * Principal has an extract but no insert.
     */
    public abstract Principal extract_Principal();

    public abstract void insert_Object(org.omg.CORBA.Object value);
    public abstract org.omg.CORBA.Object extract_Object();

    public abstract void insert_string(String value);
    public abstract String extract_string();

    /**
     * wstring shares Java String with string; only the TypeCode tells them apart.
     */
    public abstract void insert_wstring(String value);
    public abstract String extract_wstring();
}
