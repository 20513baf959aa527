/*
 * Narrows references to Adapter and supplies the repository id that the stub and skeleton list
 * first.
 */
package com.valrovio.vbroker.services.ORBManager;

import org.omg.CORBA.portable.ObjectImpl;

public abstract class AdapterHelper {

    /**
     * Null when obj is null or not an Adapter.
     */
    public static Adapter narrow(org.omg.CORBA.Object obj) {
	if (obj == null || obj instanceof Adapter)
	    return (Adapter)obj;
	if (!obj._is_a(id()))
	    return null;
	// The new stub shares the original reference's delegate, so its calls reach the same remote
	// object.
	_st_Adapter stub = new _st_Adapter();
	stub._set_delegate(((ObjectImpl)obj)._get_delegate());
	return stub;
    }

    public static String id() {
	return "IDL:valrovio.com/ORBManager/Adapter:1.0";
    }
}
