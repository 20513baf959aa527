/*
 * Converts references to PrimitiveDef and carries them through portable streams and Any
 * containers. Narrowing returns the object itself, null, or a new _st_PrimitiveDef stub that
 * shares the source reference's delegate, so calls on the stub travel the same route. A remote
 * _is_a query is made only by the public narrow; the bind and read paths skip it.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public abstract class PrimitiveDefHelper
{
	private static TypeCode _type;

	public static PrimitiveDef narrow(org.omg.CORBA.Object obj)
	{
		return narrow(obj, false);
	}

	private static PrimitiveDef narrow(Object obj, boolean is_a)
	{
		if (obj == null)
			return null;

		if (obj instanceof PrimitiveDef)
			return (PrimitiveDef)obj;

		if (!is_a && !obj._is_a(id()))
			return null;

		_st_PrimitiveDef s = new _st_PrimitiveDef();
		// The delegate goes to both the stub and the object its _this() returns, and that second
		// object is what the caller receives.
		s._set_delegate(((ObjectImpl)obj)._get_delegate());
		((ObjectImpl)s._this())._set_delegate(((ObjectImpl)obj)._get_delegate());
		return (PrimitiveDef)s._this();
	}

	public static PrimitiveDef bind(ORB orb)
	{
		return bind(orb, null, null, null);
	}

	public static PrimitiveDef bind(ORB orb, String hostname)
	{
		return bind(orb, hostname, null, null);
	}

	public static PrimitiveDef bind(ORB orb,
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

	public static PrimitiveDef read(InputStream is)
	{
		return narrow(is.read_Object(), true);
	}

	public static void write(OutputStream os, PrimitiveDef obj)
	{
		os.write_Object(obj);
	}

	public static void insert(Any any, PrimitiveDef obj)
	{
		OutputStream os = any.create_output_stream();
		write(os, obj);
		any.read_value(os.create_input_stream(), type());
	}

	public static PrimitiveDef extract(Any any)
	{
		// The Any's TypeCode must equal type(); otherwise BAD_TYPECODE is thrown before anything
		// is read.
		if(!any.type().equal(type()))
			throw new BAD_TYPECODE();
		return read(any.create_input_stream());
	}

	public static TypeCode type()
	{
		if(_type == null)
			_type = _orb().create_interface_tc(id(), "PrimitiveDef");
		return _type;
	}

	public static String id()
	{
		return "IDL:omg.org/CORBA/PrimitiveDef:1.0";
	}
}
