package org.omg.CORBA;

/**
 * Client stub for StringDef; its operations are those of IDLType.
 */
public class _st_StringDef extends _st_IDLType implements StringDef {

    /**
     * Returns the shared array itself, not a copy, so callers must not change it.
     */
    public String[] _ids() {
        return __ids;
    }
    /**
     * Most derived first: StringDef, then its bases.
     */
    private static String[] __ids = {
        "IDL:omg.org/CORBA/StringDef:1.0",
        "IDL:omg.org/CORBA/IDLType:1.0",
        "IDL:omg.org/CORBA/IRObject:1.0"
    };
}
