package org.omg.CORBA;

/**
 * Client stub for IDLType. Each operation is one request on the delegate, sent again while the
 * ORB reports TRANSIENT.
 */
public class _st_IDLType extends _st_IRObject implements IDLType {

    public String[] _ids() {
        return __ids;
    }
    /**
     * Own ID, then IRObject. _st_PrimitiveDef and _st_SequenceDef extend this stub and list this
     * ID after their own.
     */
    private static String[] __ids = {
        "IDL:omg.org/CORBA/IDLType:1.0",
        "IDL:omg.org/CORBA/IRObject:1.0"
    };

    public TypeCode type() {
        while (true)
            try {
                return _invoke(_request("_get_type", true), null).read_TypeCode();
            } catch (TRANSIENT _exception) {
                continue;
            }
    }
}
