package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals DynAny references.
 */
public abstract class DynAnyHelper
{
    /**
     * A reference read that is not a local DynAny is wrapped in a stub sharing its delegate.
     */
    public static DynAny read(InputStream in)
    {
	org.omg.CORBA.Object obj = in.read_Object();
	// Null and a local DynAny pass through, so the cast cannot fail here.
	if (obj == null || obj instanceof DynAny)
	    return (DynAny) obj;
	_st_DynAny stub = new _st_DynAny();
	// Any other reference must be an ObjectImpl; the stub shares its delegate, so calls reach the
	// same object.
	stub._set_delegate(((ObjectImpl) obj)._get_delegate());
	return stub;
    }

    public static void write(OutputStream out, DynAny value)
    {
	out.write_Object(value);
    }
}
