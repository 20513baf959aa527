/*
 * Casts a generic CORBA reference to ChainServerInterceptorFactory. Null passes through, and any
 * other object raises BAD_PARAM.
 */
package com.valrovio.vbroker.interceptor;

import org.omg.CORBA.BAD_PARAM;

/**
 * Narrows the local object that resolve_initial_references("ChainServerInterceptorFactory") returns.
 */
public abstract class ChainServerInterceptorFactoryHelper {

    public static ChainServerInterceptorFactory narrow(org.omg.CORBA.Object obj) {
	// The instanceof test is a local type check, so only an object already implementing the
	// interface is accepted.
	if (obj == null || obj instanceof ChainServerInterceptorFactory)
	    return (ChainServerInterceptorFactory)obj;
	throw new BAD_PARAM("Not a ChainServerInterceptorFactory: " + obj);
    }
}
