package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
An <code>AttributeDefHelper</code> holds a static narrow method
and static methods for marshaling and unmarshaling.
*/

public abstract class AttributeDefHelper {

    /**
    Holds the TypeCode for an AttributeDef.
    */

    static private TypeCode _type;

    /**
    Method narrows the argument object.
    */

    public static AttributeDef narrow(Object obj) {

        // With is_a false an object that does not report the AttributeDef id through _is_a gives
        // null, not an exception.
        return narrow(obj, false);
    }

    /**
     * Null in gives null out; a local AttributeDef is cast directly without any remote call.
     */
    static private AttributeDef narrow(Object obj, boolean is_a) {

        if (obj == null)

            return null;
        else if (obj instanceof AttributeDef)

            return (AttributeDef) obj;
        else if (!is_a && !obj._is_a(id()))

            return null;
        else {

            // Any other reference is wrapped in a fresh stub that shares the delegate of obj, so
            // both talk to the same remote object.
            _st_AttributeDef s = new _st_AttributeDef();

            s._set_delegate(((ObjectImpl) obj)._get_delegate());

            // The delegate is also set on the object from s._this(), because that object is the
            // one returned to the caller.
            ((ObjectImpl) s._this())._set_delegate(((ObjectImpl) obj)._get_delegate());

            return (AttributeDef) s._this();
        }
    }

    public static AttributeDef bind(ORB orb) {

        return bind(orb, null, null, null);
    }

    public static AttributeDef bind(ORB orb, String name) {

        return bind(orb, name, null, null);
    }

    public static AttributeDef bind(ORB orb, String name, String hostname, BindOptions options) {

        // bind asked the ORB for id(), so the remote type check is skipped here.
        return narrow(orb.bind(id(), name, hostname, options), true);
    }

    /**
    Resolve the orb with a dummy orb.
    */

    static private ORB _orb() {

        return ORB.init();
    }

    public static AttributeDef read(InputStream is) {

        // No _is_a check on read; a null reference in the stream comes back as null.
        return narrow(is.read_Object(), true);
    }

    public static void write(OutputStream os, AttributeDef value) {

        os.write_Object(value);
    }

    /**
    Method inserts a AttributeDef reference into an Any.
    */

    public static void insert(Any any, AttributeDef value) {

        OutputStream os = any.create_output_stream();

        write(os, value);

        // Reading the written value back under type() leaves the Any tagged with the AttributeDef
        // TypeCode used by extract.
        any.read_value(os.create_input_stream(), type());
    }

    /**
    Method extract a AttributeDef reference from an any.
    */

    public static AttributeDef extract(Any any) {

        // Only an Any whose TypeCode is equal to type() is read; others raise BAD_TYPECODE.
        if (!any.type().equal(type()))

            throw new BAD_TYPECODE();

        return read(any.create_input_stream());
    }

    /**
    Method returns the AttributeDef type.
    */

    public static TypeCode type() {

        // The TypeCode is created on first use and the cached one is returned after that.
        if (_type == null) {

            _type = _orb().create_interface_tc(id(), "AttributeDef");
        }

        return _type;
    }

    /**
    Method returns the AttributeDef repository id.
    */

    public static String id() {

        return "IDL:omg.org/CORBA/AttributeDef:1.0";
    }

}
