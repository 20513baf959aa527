package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;

/**
 * Reads WstringDef references; a remote one comes back as a WstringDef stub.
 */
public abstract class WstringDefHelper {

    public static WstringDef read(InputStream is) {
        Object obj = is.read_Object();
        // A reference that is null or already a WstringDef is returned unchanged.
        if (obj == null || obj instanceof WstringDef)
            return (WstringDef) obj;
        _st_WstringDef s = new _st_WstringDef();
        // The new stub shares the delegate, so its calls reach the same remote object.
        s._set_delegate(((ObjectImpl) obj)._get_delegate());
        return s;
    }
}
