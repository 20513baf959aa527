package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
An <code>ArrayDefHelper</code> holds a static narrow method
and static methods for marshaling and unmarshaling.
*/

public abstract class ArrayDefHelper {

    /**
    Holds the TypeCode for an ArrayDef.
    */

    static private TypeCode _type;

    /**
    Method narrows the argument object.
    */

    public static ArrayDef narrow(Object obj) {

        return narrow(obj, false);
    }

    /**
     * Order matters: null gives null, a local ArrayDef is returned as it is, and only other
     * references are checked or wrapped.
     */
    static private ArrayDef narrow(Object obj, boolean is_a) {

        if (obj == null)

            return null;
        else if (obj instanceof ArrayDef)

            return (ArrayDef) obj;
        else if (!is_a && !obj._is_a(id()))

            return null;
        else {

            // The new stub takes the delegate of obj, so it names the same remote object under the
            // ArrayDef type.
            _st_ArrayDef s = new _st_ArrayDef();

            s._set_delegate(((ObjectImpl) obj)._get_delegate());

            // The object from s._this() also gets the delegate, since it is the one that is
            // returned.
            ((ObjectImpl) s._this())._set_delegate(((ObjectImpl) obj)._get_delegate());

            return (ArrayDef) s._this();
        }
    }

    public static ArrayDef bind(ORB orb) {

        return bind(orb, null, null, null);
    }

    public static ArrayDef bind(ORB orb, String name) {

        return bind(orb, name, null, null);
    }

    public static ArrayDef bind(ORB orb, String name, String hostname, BindOptions options) {

        // The reference was found through id(), so narrow is told to skip _is_a.
        return narrow(orb.bind(id(), name, hostname, options), true);
    }

    /**
    Resolve the orb with a dummy orb.
    */

    static private ORB _orb() {

        return ORB.init();
    }

    public static ArrayDef read(InputStream is) {

        // The stream content is trusted to be an ArrayDef; a null reference yields null.
        return narrow(is.read_Object(), true);
    }

    public static void write(OutputStream os, ArrayDef value) {

        os.write_Object(value);
    }

    /**
    Method inserts a ArrayDef reference into an Any.
    */

    public static void insert(Any any, ArrayDef value) {

        OutputStream os = any.create_output_stream();

        write(os, value);

        // The value is written out and read back under type(), so the Any holds the reference with
        // the ArrayDef TypeCode.
        any.read_value(os.create_input_stream(), type());
    }

    /**
    Method extract a ArrayDef reference from an any.
    */

    public static ArrayDef extract(Any any) {

        // extract accepts only an Any whose TypeCode equals type(); any other throws BAD_TYPECODE.
        if (!any.type().equal(type()))

            throw new BAD_TYPECODE();

        return read(any.create_input_stream());
    }

    /**
    Method returns the ArrayDef type.
    */

    public static TypeCode type() {

        // The TypeCode is made on the first call and cached in _type.
        if (_type == null) {

            _type = _orb().create_interface_tc(id(), "ArrayDef");
        }

        return _type;
    }

    /**
    Method returns the ArrayDef repository id.
    */

    public static String id() {

        return "IDL:omg.org/CORBA/ArrayDef:1.0";
    }

}
