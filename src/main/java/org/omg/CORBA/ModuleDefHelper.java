package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
A <code>ModuleDefHelper</code> holds a static narrow method
and static methods for marshaling and unmarshaling.
*/

public abstract class ModuleDefHelper {

    /**
    Holds the TypeCode for an ModuleDef.
    */

    static private TypeCode _type;

    /**
    Method narrows the argument object.
    */

    public static ModuleDef narrow(Object obj) {

        // Null input or a failed _is_a(id()) check both give null.
        return narrow(obj, false);
    }

    /**
     * Checks run from cheap to remote: null, then a local ModuleDef cast, then _is_a only when
     * is_a is false.
     */
    static private ModuleDef narrow(Object obj, boolean is_a) {

        if (obj == null)

            return null;
        else if (obj instanceof ModuleDef)

            return (ModuleDef) obj;
        else if (!is_a && !obj._is_a(id()))

            return null;
        else {

            // The stub wraps the same delegate as obj, so calls reach the same remote object.
            _st_ModuleDef s = new _st_ModuleDef();

            s._set_delegate(((ObjectImpl) obj)._get_delegate());

            // s._this() is also given the delegate, since that object is returned.
            ((ObjectImpl) s._this())._set_delegate(((ObjectImpl) obj)._get_delegate());

            return (ModuleDef) s._this();
        }
    }

    public static ModuleDef bind(ORB orb) {

        return bind(orb, null, null, null);
    }

    public static ModuleDef bind(ORB orb, String name) {

        return bind(orb, name, null, null);
    }

    public static ModuleDef bind(ORB orb, String name, String hostname, BindOptions options) {

        // bind found the object by id(), so narrow skips the type check.
        return narrow(orb.bind(id(), name, hostname, options), true);
    }

    /**
    Resolve the orb with a dummy orb.
    */

    static private ORB _orb() {

        return ORB.init();
    }

    public static ModuleDef read(InputStream is) {

        // The stream is trusted to hold a ModuleDef reference; a null reference gives null.
        return narrow(is.read_Object(), true);
    }

    public static void write(OutputStream os, ModuleDef value) {

        os.write_Object(value);
    }

    /**
    Method inserts a ModuleDef reference into an Any.
    */

    public static void insert(Any any, ModuleDef value) {

        OutputStream os = any.create_output_stream();

        write(os, value);

        // The round trip through a stream under type() leaves the Any tagged with the ModuleDef
        // TypeCode.
        any.read_value(os.create_input_stream(), type());
    }

    /**
    Method extract a ModuleDef reference from an any.
    */

    public static ModuleDef extract(Any any) {

        // Any other TypeCode throws BAD_TYPECODE and nothing is read.
        if (!any.type().equal(type()))

            throw new BAD_TYPECODE();

        return read(any.create_input_stream());
    }

    /**
    Method returns the ModuleDef type.
    */

    public static TypeCode type() {

        // Created lazily on the first call and reused afterwards.
        if (_type == null) {

            _type = _orb().create_interface_tc(id(), "ModuleDef");
        }

        return _type;
    }

    /**
    Method returns the ModuleDef repository id.
    */

    public static String id() {

        return "IDL:omg.org/CORBA/ModuleDef:1.0";
    }

}
