package com.valrovio.vbroker.interceptor;

import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.PseudoObject;

import java.util.Enumeration;
import java.util.Vector;

public class ChainServerInterceptorFactoryImpl extends PseudoObject
    implements ChainServerInterceptorFactory {

    private ORB _orb;

    private Vector _factories = new Vector();

    /**
     * Package-private: only Init makes the chain, so an application gets it through
     * resolve_initial_references.
     */
    ChainServerInterceptorFactoryImpl(ORB orb) {
	_orb = orb;
    }

    /**
     * A factory added twice is asked twice. Only connections accepted after the add see it.
     */
    public void add(ServerInterceptorFactory factory) {
	_factories.addElement(factory);
    }

    /**
     * Chains what each factory gives the connection, in the order the factories were added.
     * Returns null when none gives one, since an empty chain cannot serve the later callbacks.
     */
    public ServerInterceptor create(TaggedProfile profile) {
	// Made only once a factory returns an interceptor, so a connection that none wants gets null.
	ChainServerInterceptor chain = null;
	Enumeration e = _factories.elements();
	while (e.hasMoreElements()) {
	    // A null from one factory skips it and does not stop the others.
	    ServerInterceptor si = ((ServerInterceptorFactory)e.nextElement()).create(profile);
	    if (si != null) {
		if (chain == null)
		    chain = new ChainServerInterceptor(_orb);
		chain.add(si);
	    }
	}
	return chain;
    }
}
