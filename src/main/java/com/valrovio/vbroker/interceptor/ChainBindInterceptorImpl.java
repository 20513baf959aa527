/*
 * Forwards bind and rebind events to an ordered list of BindInterceptors, giving each one its own
 * closure. bind and rebind build a fresh array with one ChainBindInterceptorClosure per registered
 * interceptor, store it in the caller's closure.object and call the interceptors in list order.
 * The failed, succeeded and exception callbacks read that array back, so bind or rebind must come
 * first on the same closure, and otherwise they throw INTERNAL. Those callbacks walk the array in
 * reverse and skip entries whose interceptor is null, meaning it was never reached or has already
 * been told of success. A RuntimeException from any interceptor is wrapped in a new Environment
 * and passed to exception_occurred, which always ends by throwing.
 */
package com.valrovio.vbroker.interceptor;

import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.IORHolder;
import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.PseudoObject;

import java.util.Vector;

import org.omg.CORBA.Environment;
import org.omg.CORBA.INTERNAL;

public class ChainBindInterceptorImpl extends PseudoObject implements ChainBindInterceptor {

    private ORB _orb;

    // List of BindInterceptors
    private Vector _interceptors;

    /**
     * The list starts empty, and with no interceptors bind and rebind store a zero-length array
     * and return false.
     */
    ChainBindInterceptorImpl(ORB orb) {
	_interceptors = new Vector();
	_orb = orb;
    }

    /**
     *
     * @param bi the <code>BindInterceptor</code> to add
     */
    public void add(BindInterceptor bi) {
	// Duplicates are not rejected, so an interceptor added twice is called twice for each event.
	_interceptors.addElement(bi);
    }


    /**
     *
     * @param bi  <code>BindInterceptor</code> to remove
     */
    public void remove(BindInterceptor bi) {
	// Only the first matching entry is removed, and nothing happens if it is absent; arrays
	// already built by earlier bind calls keep their entries.
	_interceptors.removeElement(bi);
    }


    public boolean bind(IORHolder ior,
			org.omg.CORBA.Object request, Closure closure) {

	int len = _interceptors.size();

	ChainBindInterceptorClosure[] closures = 
	    new ChainBindInterceptorClosure[len];

	for(int i = 0; i < len; i++) 
	    closures[i] = new ChainBindInterceptorClosure();

	// The array is published before any interceptor runs, so exception_occurred can find it even
	// if the first interceptor throws.
	closure.object = closures;

	boolean ret = false;

	try {

	    for(int i = 0; i < len; i++) {

		// The entry is filled just before its call, so if interceptor i throws, entries after i
		// stay null and the reverse walks later skip them.
		closures[i].interceptor = 
		    (BindInterceptor)_interceptors.elementAt(i);
		
		boolean b = closures[i].interceptor.bind(ior, request, 
							 closures[i].closure);
		// The result is true if any interceptor returns true, and every interceptor still runs;
		// for example, false, true, false gives true.
		if(b) {
		    ret = b;
		}
	    }

	} catch(RuntimeException ex) {
	    Environment env = _orb.create_environment();
	    env.exception(ex);

	    // exception_occurred never returns normally, so after an interceptor fails this method
	    // ends with its throw instead of returning ret.
	    exception_occurred(ior.value, request, env, closure);
	}

	return ret;
    }

    public boolean bind_failed(IORHolder ior, 
			       org.omg.CORBA.Object request, Closure closure) {

	if(closure.object == null)
	    throw new INTERNAL();

	ChainBindInterceptorClosure[] closures = 
	    (ChainBindInterceptorClosure[])closure.object;

	boolean ret = false;

	try {

	    // The walk goes in reverse, so the interceptor that was called last in bind hears of the
	    // failure first.
	    for(int i = closures.length - 1; i >= 0; i--) {
		if(closures[i].interceptor != null) {
		    boolean b = closures[i].interceptor.bind_failed(ior, request, closures[i].closure);
		    if(b) {
			ret = b;
		    }
		}
	    }

	} catch(RuntimeException ex) {
	    Environment env = _orb.create_environment();
	    env.exception(ex);

	    exception_occurred(ior.value, request, env, closure);
	}

	return ret;
    }

    public void bind_succeeded(IOR ior, 
			       org.omg.CORBA.Object objref, Closure closure) {

	if(closure.object == null)
	    throw new INTERNAL();

	ChainBindInterceptorClosure[] closures = 
	    (ChainBindInterceptorClosure[])closure.object;

	try {

	    for(int i = closures.length - 1; i >= 0; i--) {
		if(closures[i].interceptor != null) {
		    closures[i].interceptor.bind_succeeded(ior, objref, closures[i].closure);
		    // The entry is cleared only after its call returns, so an interceptor that throws here
		    // is still visited by exception_occurred, while those already notified are skipped.
		    closures[i].interceptor = null;
		}
	    }

	} catch(RuntimeException ex) {
	    Environment env = _orb.create_environment();
	    env.exception(ex);

	    // The plain IOR is passed here because this callback receives an IOR rather than a holder.
	    exception_occurred(ior, objref, env, closure);
	}
    }

    public boolean rebind(IORHolder ior, 
			  org.omg.CORBA.Object request, Closure closure) {

	boolean ret = false;
	int len = _interceptors.size();

	ChainBindInterceptorClosure[] closures = 
	    new ChainBindInterceptorClosure[len];

	for(int i = 0; i < len; i++) 
	    closures[i] = new ChainBindInterceptorClosure();

	closure.object = closures;

	try {

	    for(int i = 0; i < len; i++) {

		closures[i].interceptor = 
		    (BindInterceptor)_interceptors.elementAt(i);
		
		// Everything else matches bind, including the fresh closure array and the any-true result,
		// but each interceptor's rebind is called.
		boolean b =closures[i].interceptor.rebind(ior, request, 	
							  closures[i].closure);
		if(b) {
		    ret = b;
		}
	    }

	} catch(RuntimeException ex) {
	    Environment env = _orb.create_environment();
	    env.exception(ex);

	    exception_occurred(ior.value, request, env, closure);
	}

	return ret;
    }

    public boolean rebind_failed(IORHolder ior, 
				 org.omg.CORBA.Object request, Closure closure) {

	if(closure.object == null)
	    throw new INTERNAL();

	ChainBindInterceptorClosure[] closures = 
	    (ChainBindInterceptorClosure[])closure.object;

	boolean ret = false;

	try {

	    for(int i = closures.length - 1; i >= 0; i--) {
		if(closures[i].interceptor != null) {
		    boolean b = closures[i].interceptor.rebind_failed(ior, request, closures[i].closure);
		    if(b) {
			ret = b;
		    }
		}
	    }

	} catch(RuntimeException ex) {
	    Environment env = _orb.create_environment();
	    env.exception(ex);

	    exception_occurred(ior.value, request, env, closure);
	}

	return ret;
    }

    public void rebind_succeeded(IOR ior, 
				 org.omg.CORBA.Object objref, Closure closure) {

	if(closure.object == null)
	    throw new INTERNAL();

	ChainBindInterceptorClosure[] closures = 
	    (ChainBindInterceptorClosure[])closure.object;

	try {

	    for(int i = closures.length - 1; i >= 0; i--) {
		if(closures[i].interceptor != null) {
		    closures[i].interceptor.rebind_succeeded(ior, objref, closures[i].closure);
		    closures[i].interceptor = null;
		}
	    }

	} catch(RuntimeException ex) {
	    Environment env = _orb.create_environment();
	    env.exception(ex);

	    exception_occurred(ior, objref, env, closure);
	}
    }

    public void exception_occurred(IOR ior, 
				   org.omg.CORBA.Object objref, 
				   Environment env, Closure closure) {


	if(closure.object == null)
	    throw new INTERNAL();

	ChainBindInterceptorClosure[] closures = 
	    (ChainBindInterceptorClosure[])closure.object;

	// Each interceptor's own failure replaces the exception stored in env, so the one kept is from
	// the lowest-index interceptor that throws, or the original if none throws.
	for(int i = closures.length - 1; i >= 0; i--) {
	    if(closures[i].interceptor != null) {
		try {
		    closures[i].interceptor.
			exception_occurred(ior, objref, env, closures[i].closure);
		} catch(RuntimeException ex) {
		    env.exception(ex);
		}
	    }
	}

	// Runtime exceptions are rethrown as they are; anything else, including a missing exception,
	// is turned into INTERNAL with the exception in the message.
	Exception ex = env.exception();

	if(ex instanceof RuntimeException)
	    throw (RuntimeException)ex;
	else
	    throw new INTERNAL("ChainBindInterceptor: Exception other than RuntimeException thrown: "+ex);
    }
}
