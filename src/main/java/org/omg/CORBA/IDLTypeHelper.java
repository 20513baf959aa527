/*
 * Reads and writes IDLType references and supplies their interface TypeCode and repository id; the
 * TypeCode is built once and cached in _type.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals IDLType references; a remote one is read back as an IDLType stub.
 */
public abstract class IDLTypeHelper {

    private static TypeCode _type;

    public static IDLType read(InputStream is) {
        Object obj = is.read_Object();
        // A null reference, or one that is already an IDLType, is returned as it is; anything else
        // gets an _st_IDLType stub that forwards through the reference's own delegate.
        if (obj == null || obj instanceof IDLType)
            return (IDLType) obj;
        _st_IDLType s = new _st_IDLType();
        s._set_delegate(((ObjectImpl) obj)._get_delegate());
        return s;
    }

    public static void write(OutputStream os, IDLType value) {
        os.write_Object(value);
    }

    public static TypeCode type() {
        if (_type == null)
            _type = ORB.init().create_interface_tc(id(), "IDLType");
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CORBA/IDLType:1.0";
    }
}
