/*
 * Converts between generic references and UnionDef references for narrowing, binding, stream
 * marshalling and Any handling. Each conversion ends in a private narrow that wraps a non-UnionDef
 * object in an _st_UnionDef stub after copying its delegate. type() lazily creates an interface
 * TypeCode using the ORB from ORB.init().
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public abstract class UnionDefHelper {
    private static TypeCode _type;

    public static UnionDef narrow(Object obj) {
	return narrow(obj, false);
    }
	
    private static UnionDef narrow(Object obj, boolean is_a) {
	if (obj == null)
	    return null;

	if (obj instanceof UnionDef)
	    return (UnionDef)obj;
		
	if (!is_a && !obj._is_a(id()))
	    return null;

        // The stub takes the source delegate, and so does the object from s._this(); that object
        // is the one returned, so both route calls the same way.
        _st_UnionDef s = new _st_UnionDef();
        s._set_delegate(((ObjectImpl)obj)._get_delegate());
        ((ObjectImpl)s._this())._set_delegate(((ObjectImpl)obj)._get_delegate());
        return (UnionDef)s._this();
    }

    public static UnionDef bind(ORB orb) {
        return bind(orb, null, null, null);
    }
	
    public static UnionDef bind(ORB orb, String hostname) {
        return bind(orb, hostname, null, null);
    }

    public static UnionDef bind(ORB orb,
				String hostname, String addr,
				BindOptions bindopt) {
	// The shorter overloads reach here with nulls for the missing hostname, address and options.
	return narrow(orb.bind(id(), hostname, addr, bindopt), true);
    }

    private static ORB _orb() {
        return ORB.init();
    }

    public static UnionDef read(InputStream is) {
        return narrow(is.read_Object(), true);
    }

    public static void write(OutputStream os, UnionDef obj) {
        os.write_Object(obj);
    }

    public static void insert(Any any, UnionDef obj) {
        OutputStream os = any.create_output_stream();
        write(os, obj);
        any.read_value(os.create_input_stream(), type());
    }
	
    public static UnionDef extract(Any any) {
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE();
        return read(any.create_input_stream());
    }

    public static TypeCode type() {
        if(_type == null)
            _type = _orb().create_interface_tc(id(), "UnionDef");
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CORBA/UnionDef:1.0";
    }
}
