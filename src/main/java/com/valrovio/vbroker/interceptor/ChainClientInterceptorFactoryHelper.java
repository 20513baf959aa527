/*
 * Narrows a plain object reference to ChainClientInterceptorFactory with a local instanceof check
 * instead of a remote call.
 */
package com.valrovio.vbroker.interceptor;

import org.omg.CORBA.BAD_PARAM;

/**
 * Narrows the local object that resolve_initial_references("ChainClientInterceptorFactory") returns.
 */
public abstract class ChainClientInterceptorFactoryHelper {

    public static ChainClientInterceptorFactory narrow(org.omg.CORBA.Object obj) {
	// A null reference passes through as null; any other type raises BAD_PARAM.
	if (obj == null || obj instanceof ChainClientInterceptorFactory)
	    return (ChainClientInterceptorFactory)obj;
	throw new BAD_PARAM("Not a ChainClientInterceptorFactory: " + obj);
    }
}
