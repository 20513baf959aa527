/*
 * Narrows a plain object reference to ChainBindInterceptor with a local instanceof check instead
 * of a remote call.
 */
package com.valrovio.vbroker.interceptor;

import org.omg.CORBA.BAD_PARAM;

/**
 * Narrows the local object that resolve_initial_references("ChainBindInterceptor") returns.
 */
public abstract class ChainBindInterceptorHelper {

    public static ChainBindInterceptor narrow(org.omg.CORBA.Object obj) {
	// A null reference passes through as null.
	if (obj == null || obj instanceof ChainBindInterceptor)
	    return (ChainBindInterceptor)obj;
	throw new BAD_PARAM("Not a ChainBindInterceptor: " + obj);
    }
}
