/*
 * Holds one value of a simple CORBA type and checks every access against the kind of this DynAny's
 * own TypeCode. Numeric kinds are packed into the long _number, while strings, object references,
 * TypeCodes and Anys go into _object. Each insert method checks the kind and then stores the
 * value. Each getter checks the kind and then decodes the value with the matching cast or bit
 * conversion. The navigation methods treat the value as a single component at position 0.
 */
package com.valrovio.vbroker.orb.dynamic;

import org.omg.CORBA.Any;
import org.omg.CORBA.DynAny;
import org.omg.CORBA.DynAnyPackage.InvalidValue;
import org.omg.CORBA.DynAnyPackage.TypeMismatch;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

/**
 * DynAny for simple types. Numeric values are kept in _number, all other
 * values in _object. Object references can also be inserted and extracted.
 */

abstract class DynSimpleImpl extends DynAnyImpl {

    /**
     * Boolean is stored as 0 or 1, char and wchar as their code, float as its 32 IEEE bits, and
     * double as its 64 bits; the other integer kinds are widened with sign extension, and the
     * getters cast them back.
     */
    long _number;   
    /**
     * Since the getter for each kind casts to the class its insert method stored, a value read
     * under the kind it was inserted with keeps its class.
     */
    Object _object;   //also used to store Anys

    /**
     * Only builds the exception; callers throw it after their kind check, so a wrong kind is still
     * reported as InvalidValue or TypeMismatch first.
     */
    SystemException longdouble() {
        return new NO_IMPLEMENT("Cannot suport long double");
    }

    /**
     * Inserts report a kind mismatch as InvalidValue. The getters use checkGetKind, which
     * reports TypeMismatch instead.
     */
    private void checkInsertKind(TCKind kind) throws InvalidValue {
        // There is no conversion between kinds, so insert_long on a tk_short value fails even when
        // the number would fit.
        if (type().kind() != kind) {
            throw new InvalidValue();
        }
    }

    public void insert_boolean(boolean value) throws InvalidValue {
        checkInsertKind(TCKind.tk_boolean);
        _number = value ? 1 : 0;
    }

    public void insert_octet(byte value) throws InvalidValue {
        checkInsertKind(TCKind.tk_octet);
        // Sign-extended, so byte -1 is stored as -1L, and the cast in get_octet gives back -1.
        _number = value;
    }
    
    public void insert_char(char value) throws InvalidValue {
        checkInsertKind(TCKind.tk_char);
        _number = value;
    }

    public void insert_short(short value) throws InvalidValue {
        checkInsertKind(TCKind.tk_short);
        _number = value;
    }

    public void insert_ushort(short value) throws InvalidValue {
        // The unsigned short arrives as a Java short, so 65535 passed as (short)-1 is stored as
        // -1L; get_ushort casts it back to the same 16 bits.
        checkInsertKind(TCKind.tk_ushort);
        _number = value;
    }

    public void insert_long(int value) throws InvalidValue {
        checkInsertKind(TCKind.tk_long);
        _number = value;
    }

    public void insert_ulong(int value) throws InvalidValue {
        checkInsertKind(TCKind.tk_ulong);
        // As with ushort, the 32 unsigned bits are kept by sign extension and recovered by the int
        // cast in get_ulong.
        _number = value;
    }

    public void insert_float(float value) throws InvalidValue {
        checkInsertKind(TCKind.tk_float);
        // Stores the bit pattern rather than a rounded integer, so the fractional part survives
        // the long field; get_float reverses this with intBitsToFloat.
        _number = Float.floatToIntBits(value);
    }

    public void insert_double(double value) throws InvalidValue {
        checkInsertKind(TCKind.tk_double);
        // Uses all 64 bits of _number, and get_double reverses it with longBitsToDouble.
        _number = Double.doubleToLongBits(value);
    }

    public void insert_string(String value) throws InvalidValue {
        checkInsertKind(TCKind.tk_string);
        _object = value;
    }

    public void insert_reference(org.omg.CORBA.Object object) throws InvalidValue {
        checkInsertKind(TCKind.tk_objref);
        _object = object;
    }

    public void insert_typecode(TypeCode code) throws InvalidValue {
        checkInsertKind(TCKind.tk_TypeCode);
        _object = code;
    }

    public void insert_longlong(long value) throws InvalidValue {
        checkInsertKind(TCKind.tk_longlong);
        _number = value;
    }

    public void insert_ulonglong(long value) throws InvalidValue {
        checkInsertKind(TCKind.tk_ulonglong);
        // Kept as the same 64 bits, so unsigned values above Long.MAX_VALUE show as negative Java
        // longs.
        _number = value;
    }

    public void insert_longdouble(double value) throws InvalidValue {
        checkInsertKind(TCKind.tk_longdouble);
        // The kind check runs first, so on another kind this throws InvalidValue; on tk_longdouble
        // it always throws NO_IMPLEMENT.
        throw longdouble();
    }

    public void insert_wchar(char value) throws InvalidValue {
        checkInsertKind(TCKind.tk_wchar);
        _number = value;
    }

    public void insert_wstring(String value) throws InvalidValue {
        checkInsertKind(TCKind.tk_wstring);
        _object = value;
    }

    public void insert_any(Any any) throws InvalidValue {
        checkInsertKind(TCKind.tk_any);
        // Shares _object with the string, reference and TypeCode kinds; only the type's kind
        // decides how it is read back.
        _object = any;
    }

    /**
     * Same test as checkInsertKind, but it reports TypeMismatch.
     */
    private void checkGetKind(TCKind kind) throws TypeMismatch {
        if (type().kind() != kind) {
            throw new TypeMismatch();
        }
    }

    public boolean get_boolean() throws TypeMismatch {
        checkGetKind(TCKind.tk_boolean);
        // Any nonzero value counts as true, not only the 1 that insert_boolean writes.
        if (_number == 0) {
            return false;
        }
        else {
            return true;
        }
    }

    public byte get_octet() throws TypeMismatch {
        checkGetKind(TCKind.tk_octet);
        return (byte)_number;
    }

    public char get_char() throws TypeMismatch {
        checkGetKind(TCKind.tk_char);
        return (char)_number;
    }

    public short get_short() throws TypeMismatch {
        checkGetKind(TCKind.tk_short);
        return (short)_number;
    }

    public short get_ushort() throws TypeMismatch {
        checkGetKind(TCKind.tk_ushort);
        return (short)_number;
    }

    public int get_long() throws TypeMismatch {
        checkGetKind(TCKind.tk_long);
        // The cast keeps the low 32 bits, which undoes the widening in insert_long.
        return (int)_number;
    }

    public int get_ulong() throws TypeMismatch {
        checkGetKind(TCKind.tk_ulong);
        return (int)_number;
    }

    public float get_float() throws TypeMismatch {
        checkGetKind(TCKind.tk_float);
        // Narrows to int first because only the low 32 bits hold the float's bit pattern.
        return Float.intBitsToFloat((int)_number);
    }

    public double get_double() throws TypeMismatch {
        checkGetKind(TCKind.tk_double);
        return Double.longBitsToDouble(_number);
    }

    public String get_string() throws TypeMismatch {
        checkGetKind(TCKind.tk_string);
        return (String)_object;
    }

    public org.omg.CORBA.Object get_reference() throws TypeMismatch {
        checkGetKind(TCKind.tk_objref);
        return (org.omg.CORBA.Object)_object;
    }

    public TypeCode get_typecode() throws TypeMismatch {
        checkGetKind(TCKind.tk_TypeCode);
        return (TypeCode)_object;
    }

    public long get_longlong() throws TypeMismatch {
        checkGetKind(TCKind.tk_longlong);
        return _number;
    }

    public long get_ulonglong() throws TypeMismatch {
        checkGetKind(TCKind.tk_ulonglong);
        return _number;
    }

    public double get_longdouble() throws TypeMismatch {
        checkGetKind(TCKind.tk_longdouble);
        throw longdouble();
    }

    public char get_wchar() throws TypeMismatch {
        checkGetKind(TCKind.tk_wchar);
        return (char)_number;
    }

    public String get_wstring() throws TypeMismatch {
        checkGetKind(TCKind.tk_wstring);
        return (String)_object;
    }

    public Any get_any() throws TypeMismatch {
        checkGetKind(TCKind.tk_any);
        return (Any)_object;
    }

    public DynAny current_component() {
	// A simple value has no inner parts, so the current component is the DynAny itself.
	return this;
    }

    public boolean next() {
	// There is only one position, so advancing always fails.
	return false;
    }

    public boolean seek(int index) {
	// Only index 0 exists; any other index, including a negative one, gives false.
	if( index != 0 ) {
	    return false;
	}
	return true;
    }

    /**
     * Nothing to reset, since the position is fixed at 0.
     */
    public void rewind() {
    }




}
