package org.omg.CORBA;

/**
 * Client stub for ConstantDef; its operations are those of Contained.
 */
public class _st_ConstantDef extends _st_Contained implements ConstantDef {

    public String[] _ids() {
        return __ids;
    }
    /**
     * Lists the stub's own ID and every inherited one, most derived first.
     */
    private static String[] __ids = {
        "IDL:omg.org/CORBA/ConstantDef:1.0",
        "IDL:omg.org/CORBA/Contained:1.0",
        "IDL:omg.org/CORBA/IRObject:1.0"
    };
}
