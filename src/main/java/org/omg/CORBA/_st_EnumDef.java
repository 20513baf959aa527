package org.omg.CORBA;

/**
 * Client stub for EnumDef; its operations are those of TypedefDef.
 */
public class _st_EnumDef extends _st_TypedefDef implements EnumDef {

    public String[] _ids() {
        return __ids;
    }
    /**
     * EnumDef's own ID, then the TypedefDef chain, then IDLType, the second base interface.
     */
    private static String[] __ids = {
        "IDL:omg.org/CORBA/EnumDef:1.0",
        "IDL:omg.org/CORBA/TypedefDef:1.0",
        "IDL:omg.org/CORBA/Contained:1.0",
        "IDL:omg.org/CORBA/IRObject:1.0",
        "IDL:omg.org/CORBA/IDLType:1.0"
    };
}
