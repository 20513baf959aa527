package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
A <code>EstructDefHelper</code> holds a static narrow method
and static methods for marshaling and unmarshaling.
*/

public abstract class EstructDefHelper {

    /**
    Holds the TypeCode for an EstructDef.
    */

    static private TypeCode _type;

    /**
    Method narrows the argument object.
    */

    public static EstructDef narrow(Object obj) {

        // A failed remote type check gives null, so the caller must test the result before use.
        return narrow(obj, false);
    }

    /**
     * When is_a is true, as from bind and read, the _is_a round trip is skipped.
     */
    static private EstructDef narrow(Object obj, boolean is_a) {

        if (obj == null)

            return null;
        else if (obj instanceof EstructDef)

            return (EstructDef) obj;
        else if (!is_a && !obj._is_a(id()))

            return null;
        else {

            // A reference that is not a local EstructDef is wrapped in a stub sharing its
            // delegate.
            _st_EstructDef s = new _st_EstructDef();

            s._set_delegate(((ObjectImpl) obj)._get_delegate());

            // The object from s._this() also needs the delegate, since the caller receives that
            // object.
            ((ObjectImpl) s._this())._set_delegate(((ObjectImpl) obj)._get_delegate());

            return (EstructDef) s._this();
        }
    }

    public static EstructDef bind(ORB orb) {

        return bind(orb, null, null, null);
    }

    public static EstructDef bind(ORB orb, String name) {

        return bind(orb, name, null, null);
    }

    public static EstructDef bind(ORB orb, String name, String hostname, BindOptions options) {

        // The object was looked up by id(), so its type is not checked again.
        return narrow(orb.bind(id(), name, hostname, options), true);
    }

    /**
    Resolve the orb with a dummy orb.
    */

    static private ORB _orb() {

        return ORB.init();
    }

    public static EstructDef read(InputStream is) {

        // The stream is trusted to hold an EstructDef reference; a null reference gives null.
        return narrow(is.read_Object(), true);
    }

    public static void write(OutputStream os, EstructDef value) {

        os.write_Object(value);
    }

    /**
    Method inserts a EstructDef reference into an Any.
    */

    public static void insert(Any any, EstructDef value) {

        OutputStream os = any.create_output_stream();

        write(os, value);

        // Reading back under type() makes the Any carry the EstructDef TypeCode checked by
        // extract.
        any.read_value(os.create_input_stream(), type());
    }

    /**
    Method extract a EstructDef reference from an any.
    */

    public static EstructDef extract(Any any) {

        // An Any with a different TypeCode throws BAD_TYPECODE and nothing is read.
        if (!any.type().equal(type()))

            throw new BAD_TYPECODE();

        return read(any.create_input_stream());
    }

    /**
    Method returns the EstructDef type.
    */

    public static TypeCode type() {

        // The TypeCode is created lazily on first use and reused after that.
        if (_type == null) {

            _type = _orb().create_interface_tc(id(), "EstructDef");
        }

        return _type;
    }

    /**
    Method returns the EstructDef repository id.
    */

    public static String id() {

        return "IDL:omg.org/CORBA/EstructDef:1.0";
    }

}
