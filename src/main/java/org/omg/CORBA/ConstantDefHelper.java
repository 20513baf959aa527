package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
A <code>ConstantDefHelper</code> holds a static narrow method
and static methods for marshaling and unmarshaling.
*/

public abstract class ConstantDefHelper {

    /**
    Holds the TypeCode for an ConstantDef.
    */

    static private TypeCode _type;

    /**
    Method narrows the argument object.
    */

    public static ConstantDef narrow(Object obj) {

        // Returns null when obj is null or when its _is_a(id()) check fails, so callers must test
        // for null.
        return narrow(obj, false);
    }

    /**
     * is_a true means the caller already knows the type, and the remote _is_a call is skipped.
     */
    static private ConstantDef narrow(Object obj, boolean is_a) {

        if (obj == null)

            return null;
        else if (obj instanceof ConstantDef)

            return (ConstantDef) obj;
        else if (!is_a && !obj._is_a(id()))

            return null;
        else {

            // A reference that is not a local ConstantDef is wrapped in a new stub bound to the
            // same delegate.
            _st_ConstantDef s = new _st_ConstantDef();

            s._set_delegate(((ObjectImpl) obj)._get_delegate());

            // The delegate is set again on s._this(), since that object is what the caller
            // receives.
            ((ObjectImpl) s._this())._set_delegate(((ObjectImpl) obj)._get_delegate());

            return (ConstantDef) s._this();
        }
    }

    public static ConstantDef bind(ORB orb) {

        return bind(orb, null, null, null);
    }

    public static ConstantDef bind(ORB orb, String name) {

        return bind(orb, name, null, null);
    }

    public static ConstantDef bind(ORB orb, String name, String hostname, BindOptions options) {

        // The ORB bound the object by id(), so no further type check is made.
        return narrow(orb.bind(id(), name, hostname, options), true);
    }

    /**
    Resolve the orb with a dummy orb.
    */

    static private ORB _orb() {

        return ORB.init();
    }

    public static ConstantDef read(InputStream is) {

        // The reference in the stream is taken to be a ConstantDef; a null reference gives null.
        return narrow(is.read_Object(), true);
    }

    public static void write(OutputStream os, ConstantDef value) {

        os.write_Object(value);
    }

    /**
    Method inserts a ConstantDef reference into an Any.
    */

    public static void insert(Any any, ConstantDef value) {

        OutputStream os = any.create_output_stream();

        write(os, value);

        // Reading back under type() puts the ConstantDef interface TypeCode on the Any.
        any.read_value(os.create_input_stream(), type());
    }

    /**
    Method extract a ConstantDef reference from an any.
    */

    public static ConstantDef extract(Any any) {

        // An Any holding any other TypeCode throws BAD_TYPECODE, so a wrong insert fails here and
        // not later.
        if (!any.type().equal(type()))

            throw new BAD_TYPECODE();

        return read(any.create_input_stream());
    }

    /**
    Method returns the ConstantDef type.
    */

    public static TypeCode type() {

        // Created once on the first call; every later call returns the same TypeCode.
        if (_type == null) {

            _type = _orb().create_interface_tc(id(), "ConstantDef");
        }

        return _type;
    }

    /**
    Method returns the ConstantDef repository id.
    */

    public static String id() {

        return "IDL:omg.org/CORBA/ConstantDef:1.0";
    }

}
