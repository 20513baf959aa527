package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
A <code>ContainerHelper</code> holds a static narrow method
and static methods for marshaling and unmarshaling.
*/

public abstract class ContainerHelper {

    /**
    Holds the TypeCode for an Container.
    */

    static private TypeCode _type;

    /**
    Method narrows the argument object.
    */

    public static Container narrow(Object obj) {

        // Returns null for null input or when the object does not report the Container id through
        // _is_a.
        return narrow(obj, false);
    }

    /**
     * With is_a true, as from bind and read, the remote type query is skipped.
     */
    static private Container narrow(Object obj, boolean is_a) {

        if (obj == null)

            return null;
        else if (obj instanceof Container)

            return (Container) obj;
        else if (!is_a && !obj._is_a(id()))

            return null;
        else {

            // Other references get a fresh stub sharing the delegate of obj, so both reach one
            // remote object.
            _st_Container s = new _st_Container();

            s._set_delegate(((ObjectImpl) obj)._get_delegate());

            // s._this() also needs the delegate, since it is the object handed back.
            ((ObjectImpl) s._this())._set_delegate(((ObjectImpl) obj)._get_delegate());

            return (Container) s._this();
        }
    }

    public static Container bind(ORB orb) {

        return bind(orb, null, null, null);
    }

    public static Container bind(ORB orb, String name) {

        return bind(orb, name, null, null);
    }

    public static Container bind(ORB orb, String name, String hostname, BindOptions options) {

        // The object was bound by id(), so its type is taken as known.
        return narrow(orb.bind(id(), name, hostname, options), true);
    }

    /**
    Resolve the orb with a dummy orb.
    */

    static private ORB _orb() {

        return ORB.init();
    }

    public static Container read(InputStream is) {

        // The stream is trusted to hold a Container reference; null reads back as null.
        return narrow(is.read_Object(), true);
    }

    public static void write(OutputStream os, Container value) {

        os.write_Object(value);
    }

    /**
    Method inserts a Container reference into an Any.
    */

    public static void insert(Any any, Container value) {

        OutputStream os = any.create_output_stream();

        write(os, value);

        // Reading back with type() stamps the Any with the Container TypeCode that extract
        // compares.
        any.read_value(os.create_input_stream(), type());
    }

    /**
    Method extract a Container reference from an any.
    */

    public static Container extract(Any any) {

        // A mismatched TypeCode throws BAD_TYPECODE before any data is read.
        if (!any.type().equal(type()))

            throw new BAD_TYPECODE();

        return read(any.create_input_stream());
    }

    /**
    Method returns the Container type.
    */

    public static TypeCode type() {

        // Made on first use, then the cached TypeCode is returned.
        if (_type == null) {

            _type = _orb().create_interface_tc(id(), "Container");
        }

        return _type;
    }

    /**
    Method returns the Container repository id.
    */

    public static String id() {

        return "IDL:omg.org/CORBA/Container:1.0";
    }
}
