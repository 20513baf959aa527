package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
An <code>ContainedHelper</code> holds a static narrow method
and static methods for marshaling and unmarshaling.
*/

public abstract class ContainedHelper {

    /**
    Holds the TypeCode for an Contained.
    */

    static private TypeCode _type;

    /**
    Method narrows the argument object.
    */

    public static Contained narrow(Object obj) {

        // A failed remote type check gives null, not an exception, so the result must be tested.
        return narrow(obj, false);
    }

    /**
     * Null gives null and a local Contained is returned unchanged; only other references reach the
     * stub path.
     */
    static private Contained narrow(Object obj, boolean is_a) {

        if (obj == null)

            return null;
        else if (obj instanceof Contained)

            return (Contained) obj;
        else if (!is_a && !obj._is_a(id()))

            return null;
        else {

            // The stub takes the delegate of obj, so calls through it reach the same remote
            // object.
            _st_Contained s = new _st_Contained();

            s._set_delegate(((ObjectImpl) obj)._get_delegate());

            // The object from s._this() is given the delegate too, because that object is
            // returned.
            ((ObjectImpl) s._this())._set_delegate(((ObjectImpl) obj)._get_delegate());

            return (Contained) s._this();
        }
    }

    public static Contained bind(ORB orb) {

        return bind(orb, null, null, null);
    }

    public static Contained bind(ORB orb, String name) {

        return bind(orb, name, null, null);
    }

    public static Contained bind(ORB orb, String name, String hostname, BindOptions options) {

        // Because the lookup used id(), is_a is true and _is_a is not called.
        return narrow(orb.bind(id(), name, hostname, options), true);
    }

    /**
    Resolve the orb with a dummy orb.
    */

    static private ORB _orb() {

        return ORB.init();
    }

    public static Contained read(InputStream is) {

        // No type check is made on read; a null reference yields null.
        return narrow(is.read_Object(), true);
    }

    public static void write(OutputStream os, Contained value) {

        os.write_Object(value);
    }

    /**
    Method inserts a Contained reference into an Any.
    */

    public static void insert(Any any, Contained value) {

        OutputStream os = any.create_output_stream();

        write(os, value);

        // The value goes through a stream and back under type(), so the Any carries the Contained
        // TypeCode.
        any.read_value(os.create_input_stream(), type());
    }

    /**
    Method extract a Contained reference from an any.
    */

    public static Contained extract(Any any) {

        // Only an Any whose TypeCode equals type() is accepted; others throw BAD_TYPECODE.
        if (!any.type().equal(type()))

            throw new BAD_TYPECODE();

        return read(any.create_input_stream());
    }

    /**
    Method returns the Contained type.
    */

    public static TypeCode type() {

        // The TypeCode is built on first use and kept in _type for later calls.
        if (_type == null) {

            _type = _orb().create_interface_tc(id(), "Contained");
        }

        return _type;
    }

    /**
    Method returns the Contained repository id.
    */

    public static String id() {

        return "IDL:omg.org/CORBA/Contained:1.0";
    }
}
