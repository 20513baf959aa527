package com.valrovio.vbroker.interceptor;

import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.OrbObject;
import com.valrovio.vbroker.orb.PseudoObject;

import java.util.Hashtable;

/**
 * Holds the ImplEventHandlers by object implementation, and gives each server connection an
 * EventServerInterceptor that reports to them once any handler is registered.
 */
public class HandlerRegistryImpl extends PseudoObject
    implements HandlerRegistry, ServerInterceptorFactory, OrbObject {

    /**
     * Keyed by object reference. Hashtable rejects null keys and values, so null handlers are
     * removed, never stored.
     */
    Hashtable _implHandlers = new Hashtable();

    ImplEventHandler _globalImplHandler;

    private ORB _orb;

    /**
     * Called by ORB.create before any registration, and it sets the ORB the interceptors get.
     */
    public void init(ORB orb, java.lang.Object[] args) {
	_orb = orb;
    }

    public void reg_obj_impl_handler(org.omg.CORBA.Object obj, ImplEventHandler handler) {
	// Removing an object that has no handler does nothing.
	if (handler == null)
	    _implHandlers.remove(obj);
	else
	    _implHandlers.put(obj, handler);
    }

    public void reg_glob_impl_handler(ImplEventHandler handler) {
	_globalImplHandler = handler;
    }

    public ServerInterceptor create(TaggedProfile profile) {
	// Connections accepted while no handler is registered get no interceptor.
	if (_implHandlers.isEmpty() && _globalImplHandler == null)
	    return null;
	// The interceptor keeps this registry, so handlers registered later still reach open
	// connections that have one.
	return new EventServerInterceptor(_orb, this, profile);
    }
}
