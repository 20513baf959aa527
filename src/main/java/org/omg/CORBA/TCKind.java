/*
 * Maps TypeCode kinds between their int codes and one shared instance per code. Codes 0 to 28 are
 * contiguous and live in _kinds, so from_int is a plain array lookup, while tk_estruct's code 32
 * lies past that array and is matched by a separate test before the range check. value() returns
 * the code to write, and from_int turns a code that was read back into the instance.
 */
package org.omg.CORBA;

/**
 * The kind of a TypeCode. The int codes are the values sent in CDR; tk_estruct (32) is the
 * extensible struct, a struct that extends a base struct.
 */
public final class TCKind
{
    /**
     * These codes differ from PrimitiveKind's for the same type names; string, for example, is 18
     * here and 14 there.
     */
    public static final int _tk_null = 0;
    public static final int _tk_void = 1;
    public static final int _tk_short = 2;
    public static final int _tk_long = 3;
    public static final int _tk_ushort = 4;
    public static final int _tk_ulong = 5;
    public static final int _tk_float = 6;
    public static final int _tk_double = 7;
    public static final int _tk_boolean = 8;
    public static final int _tk_char = 9;
    public static final int _tk_octet = 10;
    public static final int _tk_any = 11;
    public static final int _tk_TypeCode = 12;
    public static final int _tk_Principal = 13;
    public static final int _tk_objref = 14;
    public static final int _tk_struct = 15;
    public static final int _tk_union = 16;
    public static final int _tk_enum = 17;
    public static final int _tk_string = 18;
    public static final int _tk_sequence = 19;
    public static final int _tk_array = 20;
    public static final int _tk_alias = 21;
    public static final int _tk_except = 22;
    public static final int _tk_longlong = 23;
    public static final int _tk_ulonglong = 24;
    public static final int _tk_longdouble = 25;
    public static final int _tk_wchar = 26;
    public static final int _tk_wstring = 27;
    public static final int _tk_fixed = 28;
    public static final int _tk_estruct = 32;

    public static final TCKind tk_null = new TCKind(_tk_null);
    public static final TCKind tk_void = new TCKind(_tk_void);
    public static final TCKind tk_short = new TCKind(_tk_short);
    public static final TCKind tk_long = new TCKind(_tk_long);
    public static final TCKind tk_ushort = new TCKind(_tk_ushort);
    public static final TCKind tk_ulong = new TCKind(_tk_ulong);
    public static final TCKind tk_float = new TCKind(_tk_float);
    public static final TCKind tk_double = new TCKind(_tk_double);
    public static final TCKind tk_boolean = new TCKind(_tk_boolean);
    public static final TCKind tk_char = new TCKind(_tk_char);
    public static final TCKind tk_octet = new TCKind(_tk_octet);
    public static final TCKind tk_any = new TCKind(_tk_any);
    public static final TCKind tk_TypeCode = new TCKind(_tk_TypeCode);
    public static final TCKind tk_Principal = new TCKind(_tk_Principal);
    public static final TCKind tk_objref = new TCKind(_tk_objref);
    public static final TCKind tk_struct = new TCKind(_tk_struct);
    public static final TCKind tk_union = new TCKind(_tk_union);
    public static final TCKind tk_enum = new TCKind(_tk_enum);
    public static final TCKind tk_string = new TCKind(_tk_string);
    public static final TCKind tk_sequence = new TCKind(_tk_sequence);
    public static final TCKind tk_array = new TCKind(_tk_array);
    public static final TCKind tk_alias = new TCKind(_tk_alias);
    public static final TCKind tk_except = new TCKind(_tk_except);
    public static final TCKind tk_longlong = new TCKind(_tk_longlong);
    public static final TCKind tk_ulonglong = new TCKind(_tk_ulonglong);
    public static final TCKind tk_longdouble = new TCKind(_tk_longdouble);
    public static final TCKind tk_wchar = new TCKind(_tk_wchar);
    public static final TCKind tk_wstring = new TCKind(_tk_wstring);
    public static final TCKind tk_fixed = new TCKind(_tk_fixed);
    public static final TCKind tk_estruct = new TCKind(_tk_estruct);

    /**
     * The instances with codes 0 to 28, indexed by code.
     */
    private static final TCKind[] _kinds = {
	tk_null, tk_void, tk_short, tk_long, tk_ushort, tk_ulong, tk_float, tk_double,
	tk_boolean, tk_char, tk_octet, tk_any, tk_TypeCode, tk_Principal, tk_objref,
	tk_struct, tk_union, tk_enum, tk_string, tk_sequence, tk_array, tk_alias,
	tk_except, tk_longlong, tk_ulonglong, tk_longdouble, tk_wchar, tk_wstring,
	tk_fixed
    };

    private int __value;

    /**
     * Private, so the constants above are the only instances and kinds can be compared by
     * identity.
     */
    private TCKind(int value)
    {
	__value = value;
    }

    /**
     * The code written to a stream for this kind; from_int(k.value()) returns k for every
     * constant.
     */
    public int value()
    {
	return __value;
    }

    /**
     * Maps a code back to its shared instance; from_int(3) gives tk_long. Codes that name no
     * kind (29 to 31 and out of range) throw BAD_PARAM.
     */
    public static TCKind from_int(int value)
    {
	// Tested first because 32 is beyond the end of _kinds; without this test the range check below
	// would reject it.
	if (value == _tk_estruct)
	    return tk_estruct;
	// _kinds.length is 29, so 28 is the largest accepted index. Example: from_int(29) throws with
	// "Enum out of range: [0..28, 32]: 29", and from_int(-1) is rejected the same way.
	if (value < 0 || value >= _kinds.length)
	    throw new BAD_PARAM("Enum out of range: [0.." + _tk_fixed + ", " + _tk_estruct + "]: "
				+ value);
	// Correct only while each array position equals its entry's code, so a new kind must be placed
	// at its code's index.
	return _kinds[value];
    }
}
