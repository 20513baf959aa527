package org.omg.CORBA;

import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.ObjectImpl;

/**
 * Client stub for TypedefDef; type() goes through an inner IDLType stub.
 */
public class _st_TypedefDef extends _st_Contained implements TypedefDef {

    /**
     * Returns the shared array itself, not a copy, so callers must not change it.
     */
    public String[] _ids() {
        return __ids;
    }
    private static String[] __ids = {
        "IDL:omg.org/CORBA/TypedefDef:1.0",
        "IDL:omg.org/CORBA/Contained:1.0",
        "IDL:omg.org/CORBA/IRObject:1.0",
        "IDL:omg.org/CORBA/IDLType:1.0"
    };

    /**
     * Stays null until _set_delegate runs, so type() works only after a delegate is set.
     */
    private IDLType __idltype;

    /**
     * The inner stubs share the delegate; they exist only once it is set.
     */
    public void _set_delegate(Delegate delegate) {
        // The outer stub takes the delegate first. Each call then replaces the inner stub with a
        // new one on the same delegate.
        super._set_delegate(delegate);
        __idltype = new _st_IDLType();
        ((ObjectImpl) __idltype)._set_delegate(delegate);
    }

    /**
     * Goes to the IDLType stub, because this class extends the Contained stub.
     */
    public TypeCode type() {
        return __idltype.type();
    }
}
