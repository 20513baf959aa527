/*
 * Narrows, binds, streams and wraps in Any values references to Repository, keeping one cached
 * interface TypeCode. Every route that produces a Repository ends in the private narrow, which
 * creates an _st_Repository stub pointing at the source object's delegate. bind goes through
 * ORB.bind, which throws BAD_OPERATION unless the ORB subclass overrides it.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public abstract class RepositoryHelper {
    private static TypeCode _type;

    public static Repository narrow(Object obj) {
	return narrow(obj, false);
    }
	
    private static Repository narrow(Object obj, boolean is_a) {
        if (obj == null)
            return null;

        if (obj instanceof Repository)
            return (Repository)obj;

        if (!is_a && !obj._is_a(id()))
            return null;

        _st_Repository s = new _st_Repository();
        s._set_delegate(((ObjectImpl)obj)._get_delegate());
        ((ObjectImpl)s._this())._set_delegate(((ObjectImpl)obj)._get_delegate());
        return (Repository)s._this();
    }

    public static Repository bind(ORB orb) {
        return bind(orb, null, null, null);
    }
	
    public static Repository bind(ORB orb, String hostname) {
        return bind(orb, hostname, null, null);
    }
	
    public static Repository bind(ORB orb,
				  String hostname, 
				  String addr,
				  BindOptions bindopt) {
	// Passes id() as the repository id along with the nulls from the shorter overloads, and tells
	// narrow the type already matches.
	return narrow(orb.bind(id(), hostname, addr, bindopt), true);
    }
	
    private static ORB _orb() {
        return ORB.init();
    }

    public static Repository read(InputStream is) {
        return narrow(is.read_Object(), true);
    }

    public static void write(OutputStream os, Repository obj) {
        os.write_Object(obj);
    }

    /**
     * Writes the reference into a stream the Any creates, then has the Any read it back labelled
     * with type().
     */
    public static void insert(Any any, Repository obj) {
        OutputStream os = any.create_output_stream();
        write(os, obj);
        any.read_value(os.create_input_stream(), type());
    }
	
    public static Repository extract(Any any) {
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE();
        return read(any.create_input_stream());
    }

    /**
     * Calls ORB.init(), so the first call may create the shared ORB.
     */
    public static TypeCode type() {
        if(_type == null)
            _type = _orb().create_interface_tc(id(), "Repository");
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CORBA/Repository:1.0";
    }
}
