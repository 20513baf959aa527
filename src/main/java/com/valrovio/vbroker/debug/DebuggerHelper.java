/*
 * Obtains a Debugger reference through the ORB's bind, from the debugger's repository id.
 */
package com.valrovio.vbroker.debug;

import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;

public abstract class DebuggerHelper {

    /**
     * Binds to any Debugger the ORB's locator knows of.
     */
    public static Debugger bind(ORB orb) {
	org.omg.CORBA.Object obj = orb.bind(id(), null, null, null);
	if (obj instanceof Debugger)
	    return (Debugger)obj;
	// A remote reference is wrapped in an _st_Debugger stub that shares its delegate.
	_st_Debugger stub = new _st_Debugger();
	stub._set_delegate(((ObjectImpl)obj)._get_delegate());
	return stub;
    }

    public static String id() {
	return "IDL:valrovio.com/debug/Debugger:1.0";
    }
}
