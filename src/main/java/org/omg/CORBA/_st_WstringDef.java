package org.omg.CORBA;

/**
 * Client stub for WstringDef; its operations are those of IDLType.
 */
public class _st_WstringDef extends _st_IDLType implements WstringDef {

    /**
     * Returns the shared array itself, not a copy, so callers must not change it.
     */
    public String[] _ids() {
        return __ids;
    }
    /**
     * Most derived first: WstringDef, then its bases.
     */
    private static String[] __ids = {
        "IDL:omg.org/CORBA/WstringDef:1.0",
        "IDL:omg.org/CORBA/IDLType:1.0",
        "IDL:omg.org/CORBA/IRObject:1.0"
    };
}
