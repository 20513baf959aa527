package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
A <code>InterfaceDefHelper</code> holds a static narrow method
and static methods for marshaling and unmarshaling.
*/

public abstract class InterfaceDefHelper {

    /**
    Holds the TypeCode for an InterfaceDef.
    */

    static private TypeCode _type;

    /**
    Method narrows the argument object.
    */

    public static InterfaceDef narrow(Object obj) {

        // Returns null, not an exception, when obj is null or does not report the InterfaceDef id.
        return narrow(obj, false);
    }

    /**
     * is_a true skips the remote _is_a query; bind and read pass true.
     */
    static private InterfaceDef narrow(Object obj, boolean is_a) {

        if (obj == null)

            return null;
        else if (obj instanceof InterfaceDef)

            return (InterfaceDef) obj;
        else if (!is_a && !obj._is_a(id()))

            return null;
        else {

            // Any other reference is wrapped in a fresh stub that shares its delegate.
            _st_InterfaceDef s = new _st_InterfaceDef();

            s._set_delegate(((ObjectImpl) obj)._get_delegate());

            // The delegate is also set on s._this(), the object returned to the caller.
            ((ObjectImpl) s._this())._set_delegate(((ObjectImpl) obj)._get_delegate());

            return (InterfaceDef) s._this();
        }
    }

    public static InterfaceDef bind(ORB orb) {

        return bind(orb, null, null, null);
    }

    public static InterfaceDef bind(ORB orb, String name) {

        return bind(orb, name, null, null);
    }

    public static InterfaceDef bind(ORB orb, String name, String hostname, BindOptions options) {

        // The ORB resolved the object by id(), so no type check follows.
        return narrow(orb.bind(id(), name, hostname, options), true);
    }

    /**
    Resolve the orb with a dummy orb.
    */

    static private ORB _orb() {

        return ORB.init();
    }

    public static InterfaceDef read(InputStream is) {

        // The stream reference is taken to be an InterfaceDef; null stays null.
        return narrow(is.read_Object(), true);
    }

    public static void write(OutputStream os, InterfaceDef value) {

        os.write_Object(value);
    }

    /**
    Method inserts a InterfaceDef reference into an Any.
    */

    public static void insert(Any any, InterfaceDef value) {

        OutputStream os = any.create_output_stream();

        write(os, value);

        // Reading the value back under type() gives the Any the InterfaceDef TypeCode that extract
        // expects.
        any.read_value(os.create_input_stream(), type());
    }

    /**
    Method extract a InterfaceDef reference from an any.
    */

    public static InterfaceDef extract(Any any) {

        // A TypeCode not equal to type() throws BAD_TYPECODE before the stream is read.
        if (!any.type().equal(type()))

            throw new BAD_TYPECODE();

        return read(any.create_input_stream());
    }

    /**
    Method returns the InterfaceDef type.
    */

    public static TypeCode type() {

        // Built on first use; later calls return the cached TypeCode.
        if (_type == null) {

            _type = _orb().create_interface_tc(id(), "InterfaceDef");
        }

        return _type;
    }

    /**
    Method returns the InterfaceDef repository id.
    */

    public static String id() {

        return "IDL:omg.org/CORBA/InterfaceDef:1.0";
    }

}
