/*
 * Casts a generic CORBA reference to HandlerRegistry. Null passes through, and any other object
 * raises BAD_PARAM.
 */
package com.valrovio.vbroker.interceptor;

import org.omg.CORBA.BAD_PARAM;

/**
 * Narrows the local object that resolve_initial_references("HandlerRegistry") returns.
 */
public abstract class HandlerRegistryHelper {

    public static HandlerRegistry narrow(org.omg.CORBA.Object obj) {
	if (obj == null || obj instanceof HandlerRegistry)
	    return (HandlerRegistry)obj;
	// A reference that is not a local HandlerRegistry ends up here.
	throw new BAD_PARAM("Not a HandlerRegistry: " + obj);
    }
}
