/*
 * Supplies the static conversions for StringDef: narrowing a generic reference, binding by
 * repository id, stream marshalling, and Any insertion and extraction. All of them share a private
 * narrow with an is_a flag; the flag is false only for the public narrow, which alone makes the
 * _is_a check.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public abstract class StringDefHelper {
    private static TypeCode _type;

    public static StringDef narrow(org.omg.CORBA.Object obj) {
	return narrow(obj, false);
    }
	
    /**
     * A null input returns null and an object that is already a StringDef returns as is; anything
     * else is cast to ObjectImpl so its delegate can be shared with a new stub.
     */
    private static StringDef narrow(Object obj, boolean is_a) {
        if (obj == null)
            return null;

        if (obj instanceof StringDef)
            return (StringDef)obj;

        if (!is_a && !obj._is_a(id()))
            return null;

        _st_StringDef s = new _st_StringDef();
        s._set_delegate(((ObjectImpl)obj)._get_delegate());
        ((ObjectImpl)s._this())._set_delegate(((ObjectImpl)obj)._get_delegate());
        return (StringDef) s._this();
    }

    public static StringDef bind(ORB orb) {
        return bind(orb, null, null, null);
    }
	
    public static StringDef bind(ORB orb, String hostname) {
        return bind(orb, hostname, null, null);
    }
	
    public static StringDef bind(ORB orb,
				 String hostname, 
				 String addr,
				 BindOptions bindopt) {
	return narrow(orb.bind(id(), hostname, addr, bindopt), true);
    }
	
    private static ORB _orb() {
        return ORB.init();
    }

    public static StringDef read(InputStream is) {
        return narrow(is.read_Object(), true);
    }

    public static void write(OutputStream os, StringDef obj) {
        os.write_Object(obj);
    }

    public static void insert(Any any, StringDef obj) {
        OutputStream os = any.create_output_stream();
        write(os, obj);
        any.read_value(os.create_input_stream(), type());
    }
	
    /**
     * A type mismatch throws BAD_TYPECODE; a matching Any is read back through read.
     */
    public static StringDef extract(Any any) {
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE();
        return read(any.create_input_stream());
    }

    public static TypeCode type() {
        if(_type == null)
            _type = _orb().create_interface_tc(id(), "StringDef");
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CORBA/StringDef:1.0";
    }
}
