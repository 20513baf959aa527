/*
 * Helper for SequenceDef references: it narrows generic objects, binds through an ORB, reads and
 * writes references on portable streams, and inserts them into or extracts them from Any values.
 * Results come from a private narrow that returns an existing SequenceDef unchanged or builds an
 * _st_SequenceDef stub sharing the source delegate.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public abstract class SequenceDefHelper {
    private static TypeCode _type;

    public static SequenceDef narrow(Object obj) { 
	return narrow(obj, false); 
    }
	
    private static SequenceDef narrow(Object obj, boolean is_a) {
        if (obj == null)
            return null;

        if (obj instanceof SequenceDef)
            return (SequenceDef)obj;

        // Only the public narrow asks the object itself through _is_a, and a negative answer
        // yields null rather than an exception.
        if (!is_a && !obj._is_a(id()))
            return null;

        _st_SequenceDef s = new _st_SequenceDef();
        s._set_delegate(((ObjectImpl)obj)._get_delegate());
        ((ObjectImpl)s._this())._set_delegate(((ObjectImpl)obj)._get_delegate());
        return (SequenceDef)s._this();
    }

    public static SequenceDef bind(ORB orb) {
        return bind(orb, null, null, null);
    }

    public static SequenceDef bind(ORB orb, String hostname) {
        return bind(orb, hostname, null, null);
    }
	
    public static SequenceDef bind(ORB orb,
				   String hostname, String addr,
				   BindOptions bindopt) {
	return narrow(orb.bind(id(), hostname, addr, bindopt), true);
    }
	
    private static ORB _orb() {
        return ORB.init();
    }

    public static SequenceDef read(InputStream is) {
        return narrow(is.read_Object(), true);
    }

    public static void write(OutputStream os, SequenceDef obj) {
        os.write_Object(obj);
    }

    public static void insert(Any any, SequenceDef obj) {
        OutputStream os = any.create_output_stream();
        write(os, obj);
        any.read_value(os.create_input_stream(), type());
    }
	
    public static SequenceDef extract(Any any) {
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE();
        return read(any.create_input_stream());
    }

    /**
     * The TypeCode is created once through the ORB that ORB.init() returns and is cached in _type;
     * the field is not synchronized, so two threads racing on the first call may each build one.
     */
    public static TypeCode type() {
        if(_type == null)
            _type = _orb().create_interface_tc(id(), "SequenceDef");
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CORBA/SequenceDef:1.0";
    }
}
