package org.omg.CORBA;

import org.omg.CORBA.DynAnyPackage.Invalid;
import org.omg.CORBA.DynAnyPackage.InvalidValue;
import org.omg.CORBA.DynAnyPackage.TypeMismatch;

/**
 * Builds or takes apart a value of a type known only at run time. A DynAny of a constructed type
 * has components, and a cursor that current_component, next, seek and rewind move.
 */
public interface DynAny extends org.omg.CORBA.Object
{
    TypeCode type();

    /**
     * Copies the value of dyn_any, which must have the same type.
     */
    void assign(DynAny dyn_any) throws Invalid;

    /**
     * Replaces the value with that of value; an Any of another type gives Invalid.
     */
    void from_any(Any value) throws Invalid;

    Any to_any() throws Invalid;

    /**
     * Releases this DynAny and its components; it must not be used afterwards.
     */
    void destroy();

    /**
     * An independent copy; changing it leaves this DynAny unchanged.
     */
    DynAny copy();

    /**
     * Each insert_ sets the current component, and raises InvalidValue when its type differs.
     */
    void insert_boolean(boolean value) throws InvalidValue;
    void insert_octet(byte value) throws InvalidValue;
    void insert_char(char value) throws InvalidValue;
    void insert_short(short value) throws InvalidValue;
    /**
     * Unsigned IDL types use the signed Java type of the same width: ushort 65535 is passed as
     * short -1.
     */
    void insert_ushort(short value) throws InvalidValue;
    void insert_long(int value) throws InvalidValue;
    void insert_ulong(int value) throws InvalidValue;
    void insert_float(float value) throws InvalidValue;
    void insert_double(double value) throws InvalidValue;
    void insert_string(String value) throws InvalidValue;
    void insert_reference(org.omg.CORBA.Object value) throws InvalidValue;
    void insert_typecode(TypeCode value) throws InvalidValue;
    void insert_longlong(long value) throws InvalidValue;
    void insert_ulonglong(long value) throws InvalidValue;
    void insert_wchar(char value) throws InvalidValue;
    void insert_wstring(String value) throws InvalidValue;
    void insert_any(Any value) throws InvalidValue;

    /**
     * Each get_ reads the current component; TypeMismatch when its type differs.
     */
    boolean get_boolean() throws TypeMismatch;
    byte get_octet() throws TypeMismatch;
    char get_char() throws TypeMismatch;
    short get_short() throws TypeMismatch;
    short get_ushort() throws TypeMismatch;
    int get_long() throws TypeMismatch;
    int get_ulong() throws TypeMismatch;
    float get_float() throws TypeMismatch;
    double get_double() throws TypeMismatch;
    String get_string() throws TypeMismatch;
    org.omg.CORBA.Object get_reference() throws TypeMismatch;
    TypeCode get_typecode() throws TypeMismatch;
    long get_longlong() throws TypeMismatch;
    long get_ulonglong() throws TypeMismatch;
    char get_wchar() throws TypeMismatch;
    String get_wstring() throws TypeMismatch;
    Any get_any() throws TypeMismatch;

    DynAny current_component();

    /**
     * Moves to the next component; false when there is none.
     */
    boolean next();

    /**
     * Moves to component index; false when there is no such component.
     */
    boolean seek(int index);

    /**
     * Moves the cursor back to the first component, as seek(0) does.
     */
    void rewind();
}
