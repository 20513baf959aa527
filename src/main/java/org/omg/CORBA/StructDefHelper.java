/*
 * Lets callers obtain StructDef references from generic objects, ORB binding, input streams or Any
 * values, and store them back. Every non-null StructDef it hands out is either the input object
 * itself or an _st_StructDef stub that reuses the input's delegate. Its interface TypeCode is
 * cached in _type after the first type() call.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public abstract class StructDefHelper {
    private static TypeCode _type;

    public static StructDef narrow(Object obj) { 
	return narrow(obj, false); 
    }
	
    /**
     * With is_a true the _is_a query is skipped; bind, read and extract pass true because their
     * source already implies StructDef.
     */
    private static StructDef narrow(Object obj, boolean is_a) {
	if (obj == null)
	    return null;

	if (obj instanceof StructDef)
	    return (StructDef)obj;
		
	if (!is_a && !obj._is_a(id()))
	    return null;

        _st_StructDef s = new _st_StructDef();
        s._set_delegate(((ObjectImpl)obj)._get_delegate());
        ((ObjectImpl)s._this())._set_delegate(((ObjectImpl)obj)._get_delegate());
        return (StructDef)s._this();
    }

    public static StructDef bind(ORB orb) {
        return bind(orb, null, null, null);
    }
	
    public static StructDef bind(ORB orb, String hostname) {
        return bind(orb, hostname, null, null);
    }
	
    public static StructDef bind(ORB orb,
				 String hostname, String addr,
				 BindOptions bindopt) {
	return narrow(orb.bind(id(), hostname, addr, bindopt), true);
    }
	
    private static ORB _orb() {
        return ORB.init();
    }

    public static StructDef read(InputStream is) {
        return narrow(is.read_Object(), true);
    }

    public static void write(OutputStream os, StructDef obj) {
        os.write_Object(obj);
    }

    /**
     * Round-trips the reference: write fills the Any's output stream, and the Any then reads it
     * back under type().
     */
    public static void insert(Any any, StructDef obj) {
        OutputStream os = any.create_output_stream();
        write(os, obj);
        any.read_value(os.create_input_stream(), type());
    }
	
    public static StructDef extract(Any any) {
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE();
        return read(any.create_input_stream());
    }

    public static TypeCode type() {
        if(_type == null)
            _type = _orb().create_interface_tc(id(), "StructDef");
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CORBA/StructDef:1.0";
    }
}
