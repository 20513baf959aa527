package com.valrovio.vbroker.ir;

/**
 * Client stub for IDLType of this repository; type() goes through an inner standard IDLType
 * stub.
 */
public class _st_IDLType extends _st_IRObject implements IDLType {

    public String[] _ids() {
        return __ids;
    }
    /**
     * The repository ids this stub answers to, most derived first.
     */
    private static String[] __ids = {
        "IDL:valrovio.com/ir/IDLType:1.0",
        "IDL:valrovio.com/ir/IRObject:1.0",
        "IDL:omg.org/CORBA/IRObject:1.0",
        "IDL:omg.org/CORBA/IDLType:1.0"
    };

    private org.omg.CORBA.IDLType __org_omg_CORBA_IDLType;

    /**
     * The inner stubs share the delegate; they exist only once it is set.
     */
    public void _set_delegate(org.omg.CORBA.portable.Delegate delegate) {
        // Lets _st_IRObject set the delegate first, then gives the inner IDLType stub the same
        // one.
        super._set_delegate(delegate);
        __org_omg_CORBA_IDLType = new org.omg.CORBA._st_IDLType();
        ((org.omg.CORBA.portable.ObjectImpl) __org_omg_CORBA_IDLType)._set_delegate(delegate);
    }

    public org.omg.CORBA.TypeCode type() {
        return __org_omg_CORBA_IDLType.type();
    }
}
