package com.valrovio.vbroker.interceptor;

import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.PseudoObject;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Keeps the factories in the order added and combines what they give a stub into one
 * ChainClientInterceptor.
 */
public class ChainClientInterceptorFactoryImpl extends PseudoObject
    implements ChainClientInterceptorFactory {

    private ORB _orb;

    private Vector _factories = new Vector();

    ChainClientInterceptorFactoryImpl(ORB orb) {
	_orb = orb;
    }

    public void add(ClientInterceptorFactory factory) {
	// Duplicates are not checked; a factory added twice is asked twice.
	_factories.addElement(factory);
    }

    /**
     * Chains what each factory gives the stub, in the order the factories were added. Returns
     * null when none gives one, since an empty chain cannot serve the later callbacks.
     */
    public ClientInterceptor create(org.omg.CORBA.Object stub) {
	ChainClientInterceptor chain = null;
	Enumeration e = _factories.elements();
	while (e.hasMoreElements()) {
	    ClientInterceptor ci = ((ClientInterceptorFactory)e.nextElement()).create(stub);
	    if (ci != null) {
		// The chain is made only at the first non-null interceptor. Example: factories giving
		// null, x, y yield a chain of x then y.
		if (chain == null)
		    chain = new ChainClientInterceptor(_orb);
		chain.add(ci);
	    }
	}
	return chain;
    }
}
