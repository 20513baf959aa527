package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
A <code>ExceptionDefHelper</code> holds a static narrow method
and static methods for marshaling and unmarshaling.
*/

public abstract class ExceptionDefHelper {

    /**
    Holds the TypeCode for an ExceptionDef.
    */

    static private TypeCode _type;

    /**
    Method narrows the argument object.
    */

    public static ExceptionDef narrow(Object obj) {

        // Gives null for null input or when the object's _is_a(id()) check fails.
        return narrow(obj, false);
    }

    /**
     * A local ExceptionDef is cast directly; only other references take the remote check or the
     * stub path.
     */
    static private ExceptionDef narrow(Object obj, boolean is_a) {

        if (obj == null)

            return null;
        else if (obj instanceof ExceptionDef)

            return (ExceptionDef) obj;
        else if (!is_a && !obj._is_a(id()))

            return null;
        else {

            // The new stub shares the delegate of obj, so both name one remote object.
            _st_ExceptionDef s = new _st_ExceptionDef();

            s._set_delegate(((ObjectImpl) obj)._get_delegate());

            // s._this() also gets the delegate, because it is the reference returned.
            ((ObjectImpl) s._this())._set_delegate(((ObjectImpl) obj)._get_delegate());

            return (ExceptionDef) s._this();
        }
    }

    public static ExceptionDef bind(ORB orb) {

        return bind(orb, null, null, null);
    }

    public static ExceptionDef bind(ORB orb, String name) {

        return bind(orb, name, null, null);
    }

    public static ExceptionDef bind(ORB orb, String name, String hostname, BindOptions options) {

        // The lookup used id(), so is_a is true and the type check is skipped.
        return narrow(orb.bind(id(), name, hostname, options), true);
    }

    /**
    Resolve the orb with a dummy orb.
    */

    static private ORB _orb() {

        return ORB.init();
    }

    public static ExceptionDef read(InputStream is) {

        // No remote check on read; null in the stream yields null.
        return narrow(is.read_Object(), true);
    }

    public static void write(OutputStream os, ExceptionDef value) {

        os.write_Object(value);
    }

    /**
    Method inserts a ExceptionDef reference into an Any.
    */

    public static void insert(Any any, ExceptionDef value) {

        OutputStream os = any.create_output_stream();

        write(os, value);

        // The value goes out through a stream and back under type(), tagging the Any with the
        // ExceptionDef TypeCode.
        any.read_value(os.create_input_stream(), type());
    }

    /**
    Method extract a ExceptionDef reference from an any.
    */

    public static ExceptionDef extract(Any any) {

        // Only an Any with a TypeCode equal to type() is accepted; anything else throws
        // BAD_TYPECODE.
        if (!any.type().equal(type()))

            throw new BAD_TYPECODE();

        return read(any.create_input_stream());
    }

    /**
    Method returns the ExceptionDef type.
    */

    public static TypeCode type() {

        // Created once on the first call and cached in _type.
        if (_type == null) {

            _type = _orb().create_interface_tc(id(), "ExceptionDef");
        }

        return _type;
    }

    /**
    Method returns the ExceptionDef repository id.
    */

    public static String id() {

        return "IDL:omg.org/CORBA/ExceptionDef:1.0";
    }

}
