package org.omg.CORBA;

/**
 * Client stub for SequenceDef; its operations are those of IDLType.
 */
public class _st_SequenceDef extends _st_IDLType implements SequenceDef {

    public String[] _ids() {
        return __ids;
    }
    /**
     * SequenceDef's own ID, then the IDLType chain it extends.
     */
    private static String[] __ids = {
        "IDL:omg.org/CORBA/SequenceDef:1.0",
        "IDL:omg.org/CORBA/IDLType:1.0",
        "IDL:omg.org/CORBA/IRObject:1.0"
    };
}
