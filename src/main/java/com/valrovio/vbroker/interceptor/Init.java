package com.valrovio.vbroker.interceptor;

import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.OrbObject;
import com.valrovio.vbroker.orb.ServiceInit;

import java.util.Properties;

/**
 * Loaded at every ORB start: installs the bind interceptor chain and the client and server
 * interceptor factory chains in the ORB, with the handler registry as the first server factory,
 * and publishes them as initial references.
 */
public class Init extends ServiceInit implements OrbObject {

    /**
     * resolve matches ids by position in this array, so its order and resolve's branches must
     * change together.
     */
    private static final String[] _services = {
	"ChainBindInterceptor", "ChainClientInterceptorFactory",
	"ChainServerInterceptorFactory", "HandlerRegistry" };

    private ORB _orb;
    private ChainBindInterceptorImpl _bind;
    private ChainClientInterceptorFactoryImpl _client;
    private ChainServerInterceptorFactoryImpl _server;
    private HandlerRegistryImpl _registry;

    /**
     * Runs first, when the ORB creates this object; the second init relies on _orb set here.
     */
    public void init(ORB orb, java.lang.Object[] args) {
	_orb = orb;
    }

    public void init(org.omg.CORBA.ORB orb, Properties props) {
	// The chains get the ORB from the first init, not the org.omg.CORBA.ORB passed here.
	_bind = new ChainBindInterceptorImpl(_orb);
	_client = new ChainClientInterceptorFactoryImpl(_orb);
	_server = new ChainServerInterceptorFactoryImpl(_orb);
	_registry = (HandlerRegistryImpl)_orb.create(ORB.Class_interceptor_HandlerRegistry);
	// Added before anything else can add, so the registry's interceptor is always first in each
	// server chain.
	_server.add(_registry);
	// Installed only after the registry is added, so no connection sees a chain without it.
	_orb.bindInterceptor(_bind);
	_orb.clientInterceptorFactory(_client);
	_orb.serverInterceptorFactory(_server);
    }

    public String[] list_services() {
	return _services;
    }

    /**
     * Any id not listed gets null; a null id throws from equals.
     */
    public org.omg.CORBA.Object resolve(String id) {
	if (id.equals(_services[0]))
	    return _bind;
	else if (id.equals(_services[1]))
	    return _client;
	else if (id.equals(_services[2]))
	    return _server;
	else if (id.equals(_services[3]))
	    return _registry;
	return null;
    }
}
