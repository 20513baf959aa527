/*
 * Static helper that turns generic object references into OperationDef references and moves them
 * through streams and Any values. narrow checks the repository id from id() before wrapping a
 * reference in an _st_OperationDef stub, while bind, read and extract skip that check because the
 * type is already known. type() builds an interface TypeCode lazily from the ORB returned by
 * ORB.init().
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public abstract class OperationDefHelper
{
	/**
	 * Filled on the first call to type() without locking, so concurrent first calls may each build
	 * one.
	 */
	private static TypeCode _type;
	public static OperationDef narrow(org.omg.CORBA.Object obj)
	{
		return narrow(obj, false);
	}
	
	/**
	 * A null input gives null, and an object already implementing OperationDef is returned
	 * unchanged; any other object must be an ObjectImpl for the casts below.
	 */
	private static OperationDef narrow(Object obj, boolean is_a)
	{
	    if (obj == null)
		return null;

	    if (obj instanceof OperationDef)
	        return (OperationDef)obj;
		
	    if (!is_a && !obj._is_a(id()))
		return null;

	    _st_OperationDef s = new _st_OperationDef();
	    s._set_delegate(((ObjectImpl)obj)._get_delegate());
	    ((ObjectImpl)s._this())._set_delegate(((ObjectImpl)obj)._get_delegate());
	    return (OperationDef)s._this();
	}

	public static OperationDef bind(ORB orb)
	{
		return bind(orb, null, null, null);
	}
	
	public static OperationDef bind(ORB orb, String hostname)
	{
		return bind(orb, hostname, null, null);
	}
	
	public static OperationDef bind(ORB orb,
					String hostname, String addr,
					BindOptions bindopt)
	{
	    return narrow(orb.bind(id(),
				   hostname, addr, bindopt), true);
	}
	
	private static ORB _orb()
	{
	    return ORB.init();
	}

	public static OperationDef read(InputStream is)
	{
		return narrow(is.read_Object(), true);
	}

	public static void write(OutputStream os, OperationDef obj)
	{
		os.write_Object(obj);
	}

	public static void insert(Any any, OperationDef obj)
	{
		OutputStream os = any.create_output_stream();
		write(os, obj);
		any.read_value(os.create_input_stream(), type());
	}
	
	public static OperationDef extract(Any any)
	{
		if(!any.type().equal(type()))
			throw new BAD_TYPECODE();
		return read(any.create_input_stream());
	}

	public static TypeCode type()
	{
		if(_type == null)
			_type = _orb().create_interface_tc(id(), "OperationDef");
		return _type;
	}

	public static String id()
	{
	    return "IDL:omg.org/CORBA/OperationDef:1.0";
	}
}
