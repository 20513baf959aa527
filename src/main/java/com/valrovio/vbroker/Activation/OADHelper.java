package com.valrovio.vbroker.Activation;

import org.omg.CORBA.BindOptions;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;

/**
 * Finds and narrows OAD references.
 */
public abstract class OADHelper
{
    /**
     * Returns null for a null reference and for an object that is not an OAD.
     */
    public static OAD narrow(org.omg.CORBA.Object obj)
    {
	return narrow(obj, false);
    }

    private static OAD narrow(org.omg.CORBA.Object obj, boolean is_a)
    {
	// A null reference yields null.
	if (obj == null)
	    return null;
	// An object that is already an OAD is returned as is, with no remote call.
	if (obj instanceof OAD)
	    return (OAD)obj;
	// _is_a is a remote call. bind skips it through is_a.
	if (!is_a && !obj._is_a(id()))
	    return null;
	// The new stub shares the delegate, so it refers to the same remote object.
	_st_OAD s = new _st_OAD();
	s._set_delegate(((ObjectImpl)obj)._get_delegate());
	return s;
    }

    public static OAD bind(ORB orb, String name, String host, BindOptions options)
    {
	// the ORB looked the object up by id(), so the type check is skipped
	return narrow(orb.bind(id(), name, host, options), true);
    }

    public static String id()
    {
	return "IDL:valrovio.com/Activation/OAD:1.0";
    }
}
