package org.omg.CORBA;

/**
 * Client stub for PrimitiveDef; its operations are those of IDLType.
 */
public class _st_PrimitiveDef extends _st_IDLType implements PrimitiveDef {

    public String[] _ids() {
        return __ids;
    }
    /**
     * PrimitiveDef's own ID, then the IDLType chain it extends.
     */
    private static String[] __ids = {
        "IDL:omg.org/CORBA/PrimitiveDef:1.0",
        "IDL:omg.org/CORBA/IDLType:1.0",
        "IDL:omg.org/CORBA/IRObject:1.0"
    };
}
