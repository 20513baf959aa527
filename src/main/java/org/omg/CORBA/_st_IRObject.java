package org.omg.CORBA;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Client stub for IRObject, the base of the other Interface Repository stubs.
 */
public class _st_IRObject extends ObjectImpl implements IRObject {

    /**
     * Returns the stub itself, which the helpers hand out after setting its delegate.
     */
    public IRObject _this() {
        return this;
    }

    public String[] _ids() {
        return __ids;
    }
    /**
     * Every ID list in these stubs ends with this same string.
     */
    private static String[] __ids = {
        "IDL:omg.org/CORBA/IRObject:1.0"
    };
}
