package org.omg.CORBA;

/**
 * Client stub for AliasDef; its operations are those of TypedefDef.
 */
public class _st_AliasDef extends _st_TypedefDef implements AliasDef {

    public String[] _ids() {
        return __ids;
    }
    /**
     * Most derived id first; _is_a checks against this list, so it must name every base.
     */
    private static String[] __ids = {
        "IDL:omg.org/CORBA/AliasDef:1.0",
        "IDL:omg.org/CORBA/TypedefDef:1.0",
        "IDL:omg.org/CORBA/Contained:1.0",
        "IDL:omg.org/CORBA/IRObject:1.0",
        "IDL:omg.org/CORBA/IDLType:1.0"
    };
}
