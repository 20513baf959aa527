package com.valrovio.vbroker.interceptor;

import org.omg.CORBA.Principal;

/**
 * Told what clients do with an object implementation: bind and unbind, each method call and its
 * outcome, and a client that went away.
 */
public interface ImplEventHandler {

    /**
     * Pairs with unbind for the same connection and object.
     */
    void bind(ConnectionInfo info, Principal principal, org.omg.CORBA.Object obj);

    void unbind(ConnectionInfo info, Principal principal, org.omg.CORBA.Object obj);

    void pre_method(ConnectionInfo info, Principal principal, String operation,
		    org.omg.CORBA.Object obj);

    void post_method(ConnectionInfo info, Principal principal, String operation,
		     org.omg.CORBA.Object obj);

    /**
     * The exception comes as a String, not as the exception object.
     */
    void post_method_exception(ConnectionInfo info, Principal principal, String operation,
			       String exception, org.omg.CORBA.Object obj);

    /**
     * No Principal is given, unlike the other callbacks.
     */
    void client_aborted(ConnectionInfo info, org.omg.CORBA.Object obj);
}
