package org.omg.CORBA;

/**
 * Client stub for ArrayDef; its operations are those of IDLType.
 */
public class _st_ArrayDef extends _st_IDLType implements ArrayDef {

    public String[] _ids() {
        return __ids;
    }
    /**
     * The repository ids of ArrayDef and of all its bases, most derived first.
     */
    private static String[] __ids = {
        "IDL:omg.org/CORBA/ArrayDef:1.0",
        "IDL:omg.org/CORBA/IDLType:1.0",
        "IDL:omg.org/CORBA/IRObject:1.0"
    };
}
