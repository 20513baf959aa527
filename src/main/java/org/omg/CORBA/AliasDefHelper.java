package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
An <code>AliasDefHelper</code> holds a static narrow method
and static methods for marshaling and unmarshaling.
*/

public abstract class AliasDefHelper {

    /**
    Holds the TypeCode for an AliasDef.
    */

    static private TypeCode _type;

    /**
     * Returns null both for a null argument and for an object whose remote type check against id()
     * fails, so callers must test the result before use.
     */
    public static AliasDef narrow(Object obj) {

        return narrow(obj, false);
    }

    /**
     * When is_a is true the remote _is_a check is skipped, so callers pass true only where the
     * reference is already known to be an AliasDef.
     */
    static private AliasDef narrow(Object obj, boolean is_a) {

        if (obj == null)

            return null;
        else if (obj instanceof AliasDef)

            return (AliasDef) obj;
        else if (!is_a && !obj._is_a(id()))

            return null;
        else {

            // A non-local reference is wrapped in a new stub that shares the original delegate, so
            // calls go to the same remote object.
            _st_AliasDef s = new _st_AliasDef();

            s._set_delegate(((ObjectImpl) obj)._get_delegate());

            // The delegate is set on both s and s._this(), so the returned object reaches the
            // remote object too.
            ((ObjectImpl) s._this())._set_delegate(((ObjectImpl) obj)._get_delegate());

            return (AliasDef) s._this();
        }
    }

    public static AliasDef bind(ORB orb) {

        return bind(orb, null, null, null);
    }

    public static AliasDef bind(ORB orb, String name) {

        return bind(orb, name, null, null);
    }

    public static AliasDef bind(ORB orb, String name, String hostname, BindOptions options) {

        // The ORB looked the object up by id(), so the type check is skipped.
        return narrow(orb.bind(id(), name, hostname, options), true);
    }

    /**
    Resolve the orb with a dummy orb.
    */

    static private ORB _orb() {

        return ORB.init();
    }

    public static AliasDef read(InputStream is) {

        // A null reference read from the stream comes back as null.
        return narrow(is.read_Object(), true);
    }

    public static void write(OutputStream os, AliasDef value) {

        os.write_Object(value);
    }

    /**
    Method inserts a AliasDef reference into an Any.
    */

    public static void insert(Any any, AliasDef value) {

        OutputStream os = any.create_output_stream();

        write(os, value);

        // Reading back with type() makes the Any carry the AliasDef interface TypeCode, which
        // extract later compares against.
        any.read_value(os.create_input_stream(), type());
    }

    /**
    Method extract a AliasDef reference from an any.
    */

    public static AliasDef extract(Any any) {

        // Any TypeCode not equal to type() is rejected with BAD_TYPECODE before the stream is
        // read.
        if (!any.type().equal(type()))

            throw new BAD_TYPECODE();

        return read(any.create_input_stream());
    }

    /**
    Method returns the AliasDef type.
    */

    public static TypeCode type() {

        // Built once on first use and then reused by every later call.
        if (_type == null) {

            _type = _orb().create_interface_tc(id(), "AliasDef");
        }

        return _type;
    }

    /**
    Method returns the AliasDef repository id.
    */

    public static String id() {

        return "IDL:omg.org/CORBA/AliasDef:1.0";
    }

}
