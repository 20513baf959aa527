package org.omg.CORBA;

/**
 * Client stub for ExceptionDef; its operations are those of Contained.
 */
public class _st_ExceptionDef extends _st_Contained implements ExceptionDef {

    public String[] _ids() {
        return __ids;
    }
    /**
     * ExceptionDef's own ID first, then its Contained chain down to IRObject.
     */
    private static String[] __ids = {
        "IDL:omg.org/CORBA/ExceptionDef:1.0",
        "IDL:omg.org/CORBA/Contained:1.0",
        "IDL:omg.org/CORBA/IRObject:1.0"
    };
}
