/*
 * Maps the Repository's primitive kinds between int codes 0 to 20 and one shared instance per
 * code. value() gives the code and from_int looks it up in __values, so a code always yields the
 * same object and instances can be compared by identity. The numbering is its own: pk_string is 14
 * and pk_objref 15, while TCKind uses 18 and 14, so these codes must not be exchanged with TCKind
 * codes.
 */
package org.omg.CORBA;

/**
 * IDL enum of the primitive types the Repository hands out as PrimitiveDefs.
 */
public final class PrimitiveKind {

    /**
     * These are what value() returns and from_int accepts, and each also serves as the index of
     * its instance in __values.
     */
    public static final int _pk_null = 0;
    public static final int _pk_void = 1;
    public static final int _pk_short = 2;
    public static final int _pk_long = 3;
    public static final int _pk_ushort = 4;
    public static final int _pk_ulong = 5;
    public static final int _pk_float = 6;
    public static final int _pk_double = 7;
    public static final int _pk_boolean = 8;
    public static final int _pk_char = 9;
    public static final int _pk_octet = 10;
    public static final int _pk_any = 11;
    public static final int _pk_TypeCode = 12;
    public static final int _pk_Principal = 13;
    public static final int _pk_string = 14;
    public static final int _pk_objref = 15;
    public static final int _pk_longlong = 16;
    public static final int _pk_ulonglong = 17;
    public static final int _pk_longdouble = 18;
    public static final int _pk_wchar = 19;
    public static final int _pk_wstring = 20;

    public static final PrimitiveKind pk_null = new PrimitiveKind(_pk_null);
    public static final PrimitiveKind pk_void = new PrimitiveKind(_pk_void);
    public static final PrimitiveKind pk_short = new PrimitiveKind(_pk_short);
    public static final PrimitiveKind pk_long = new PrimitiveKind(_pk_long);
    public static final PrimitiveKind pk_ushort = new PrimitiveKind(_pk_ushort);
    public static final PrimitiveKind pk_ulong = new PrimitiveKind(_pk_ulong);
    public static final PrimitiveKind pk_float = new PrimitiveKind(_pk_float);
    public static final PrimitiveKind pk_double = new PrimitiveKind(_pk_double);
    public static final PrimitiveKind pk_boolean = new PrimitiveKind(_pk_boolean);
    public static final PrimitiveKind pk_char = new PrimitiveKind(_pk_char);
    public static final PrimitiveKind pk_octet = new PrimitiveKind(_pk_octet);
    public static final PrimitiveKind pk_any = new PrimitiveKind(_pk_any);
    public static final PrimitiveKind pk_TypeCode = new PrimitiveKind(_pk_TypeCode);
    public static final PrimitiveKind pk_Principal = new PrimitiveKind(_pk_Principal);
    public static final PrimitiveKind pk_string = new PrimitiveKind(_pk_string);
    public static final PrimitiveKind pk_objref = new PrimitiveKind(_pk_objref);
    public static final PrimitiveKind pk_longlong = new PrimitiveKind(_pk_longlong);
    public static final PrimitiveKind pk_ulonglong = new PrimitiveKind(_pk_ulonglong);
    public static final PrimitiveKind pk_longdouble = new PrimitiveKind(_pk_longdouble);
    public static final PrimitiveKind pk_wchar = new PrimitiveKind(_pk_wchar);
    public static final PrimitiveKind pk_wstring = new PrimitiveKind(_pk_wstring);

    /**
     * Each entry's position must equal its code, because from_int indexes this array directly; an
     * entry out of order would make from_int return the wrong instance.
     */
    private static final PrimitiveKind[] __values = {
        pk_null, pk_void, pk_short, pk_long, pk_ushort, pk_ulong, pk_float, pk_double, pk_boolean,
        pk_char, pk_octet, pk_any, pk_TypeCode, pk_Principal, pk_string, pk_objref, pk_longlong,
        pk_ulonglong, pk_longdouble, pk_wchar, pk_wstring
    };

    private int __value;

    /**
     * Private, so the 21 constants above are the only instances.
     */
    private PrimitiveKind(int value) {
        __value = value;
    }

    public int value() {
        return __value;
    }

    /**
     * Maps an int back to its shared instance; out of range gives BAD_PARAM.
     */
    public static PrimitiveKind from_int(int value) {
        // Example: from_int(14) returns pk_string, while from_int(21) fails with the message "Enum
        // out of range: [0..20]: 21".
        if (value < 0 || value >= __values.length)
            throw new BAD_PARAM("Enum out of range: [0.." + (__values.length - 1) + "]: " + value);
        return __values[value];
    }
}
