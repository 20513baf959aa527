package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
A <code>EnumDefHelper</code> holds a static narrow method
and static methods for marshaling and unmarshaling.
*/

public abstract class EnumDefHelper {

    /**
    Holds the TypeCode for an EnumDef.
    */

    static private TypeCode _type;

    /**
    Method narrows the argument object.
    */

    public static EnumDef narrow(Object obj) {

        // A null argument or an object failing _is_a(id()) both give null.
        return narrow(obj, false);
    }

    /**
     * The order of checks avoids remote calls: null first, then a local EnumDef cast, then _is_a
     * only when is_a is false.
     */
    static private EnumDef narrow(Object obj, boolean is_a) {

        if (obj == null)

            return null;
        else if (obj instanceof EnumDef)

            return (EnumDef) obj;
        else if (!is_a && !obj._is_a(id()))

            return null;
        else {

            // The wrapping stub shares the delegate of obj, so it refers to the same remote
            // object.
            _st_EnumDef s = new _st_EnumDef();

            s._set_delegate(((ObjectImpl) obj)._get_delegate());

            // The delegate is set on the object from s._this() as well, because that is the
            // returned reference.
            ((ObjectImpl) s._this())._set_delegate(((ObjectImpl) obj)._get_delegate());

            return (EnumDef) s._this();
        }
    }

    public static EnumDef bind(ORB orb) {

        return bind(orb, null, null, null);
    }

    public static EnumDef bind(ORB orb, String name) {

        return bind(orb, name, null, null);
    }

    public static EnumDef bind(ORB orb, String name, String hostname, BindOptions options) {

        // The ORB found the object by id(), so no _is_a check follows.
        return narrow(orb.bind(id(), name, hostname, options), true);
    }

    /**
    Resolve the orb with a dummy orb.
    */

    static private ORB _orb() {

        return ORB.init();
    }

    public static EnumDef read(InputStream is) {

        // The reference is taken to be an EnumDef without checking; null stays null.
        return narrow(is.read_Object(), true);
    }

    public static void write(OutputStream os, EnumDef value) {

        os.write_Object(value);
    }

    /**
    Method inserts a EnumDef reference into an Any.
    */

    public static void insert(Any any, EnumDef value) {

        OutputStream os = any.create_output_stream();

        write(os, value);

        // Writing and reading back under type() makes the Any hold the EnumDef TypeCode.
        any.read_value(os.create_input_stream(), type());
    }

    /**
    Method extract a EnumDef reference from an any.
    */

    public static EnumDef extract(Any any) {

        // extract throws BAD_TYPECODE for any Any whose TypeCode is not equal to type().
        if (!any.type().equal(type()))

            throw new BAD_TYPECODE();

        return read(any.create_input_stream());
    }

    /**
    Method returns the EnumDef type.
    */

    public static TypeCode type() {

        // Built on the first call and reused afterwards.
        if (_type == null) {

            _type = _orb().create_interface_tc(id(), "EnumDef");
        }

        return _type;
    }

    /**
    Method returns the EnumDef repository id.
    */

    public static String id() {

        return "IDL:omg.org/CORBA/EnumDef:1.0";
    }

}
