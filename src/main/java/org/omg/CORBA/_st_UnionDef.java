package org.omg.CORBA;

/**
 * Client stub for UnionDef; its operations are those of TypedefDef.
 */
public class _st_UnionDef extends _st_TypedefDef implements UnionDef {

    /**
     * Returns the shared array itself, not a copy, so callers must not change it.
     */
    public String[] _ids() {
        return __ids;
    }
    /**
     * Most derived first. UnionDef takes its ids from TypedefDef and adds its own in front.
     */
    private static String[] __ids = {
        "IDL:omg.org/CORBA/UnionDef:1.0",
        "IDL:omg.org/CORBA/TypedefDef:1.0",
        "IDL:omg.org/CORBA/Contained:1.0",
        "IDL:omg.org/CORBA/IRObject:1.0",
        "IDL:omg.org/CORBA/IDLType:1.0"
    };
}
