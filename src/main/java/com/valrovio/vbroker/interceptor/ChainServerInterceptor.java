/*
 * Forwards server-side events to an ordered list of ServerInterceptors, each with its own closure.
 * locate and receive_request each build a fresh per-interceptor closure array in closure.object
 * and return null when the list is empty. The other per-request callbacks read that array back,
 * throw INTERNAL if it is missing, and walk it in reverse. Most callbacks catch an interceptor's
 * RuntimeException and go on, but receive_request and send_reply do not catch, so a throw there
 * stops the loop and reaches the caller. exception_occurred only records interceptor failures in
 * env and returns normally, and shutdown goes straight to every registered interceptor without
 * closures.
 */
package com.valrovio.vbroker.interceptor;

import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.ReplyHeaderHolder;
import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.IORHolder;
import com.valrovio.vbroker.interceptor.ServerInterceptorPackage.ShutdownReason;
import com.valrovio.vbroker.orb.ORB;

import java.util.Vector;

import org.omg.CORBA.Environment;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ObjectHolder;

public class ChainServerInterceptor implements ServerInterceptor {

    private Vector _interceptors;
    private ORB _orb;

    ChainServerInterceptor(ORB orb) {
	_interceptors = new Vector();
	_orb = orb;
    }


    /**
     * Only code in this package can add interceptors, and duplicates are kept.
     */
    void add(ServerInterceptor si) {
	_interceptors.addElement(si);
    }


    public IOR locate(int requestID, byte[] objectKey, Closure closure) {

	int len = _interceptors.size();

	// With no interceptors no array is built, so closure.object keeps the caller's value.
	if(len == 0) {
	    return null;
	}

	ChainServerInterceptorClosure[] closures = 
	    new ChainServerInterceptorClosure[len];

	for(int i = 0; i < len; i++) 
	    closures[i] = new ChainServerInterceptorClosure();

	// The array is stored first so that locate_succeeded and the other callbacks can find the
	// entries filled in below.
	closure.object = closures;


	for(int i = 0; i < len; i++) {

	    closures[i].interceptor = 
		(ServerInterceptor)_interceptors.elementAt(i);

	    IOR ret = null;

	    // An interceptor that throws is treated as if it returned null, and the search moves on to
	    // the next one.
	    try {
		ret = closures[i].interceptor.
		    locate(requestID, objectKey, 
			   closures[i].closure);
	    } catch(RuntimeException ex) {
		// ignore and move on
	    }

	    if(ret != null) {	    // forward
		// The first non-null IOR ends the loop, so later interceptors are not called and their
		// entries stay null; for example, if the second of three returns an IOR, the third is
		// never consulted.
		return ret;
	    }

	}

	return null;
    }

    public void locate_succeeded(int requestID, Closure closure) {

	if(closure.object == null)
	    throw new INTERNAL();

	ChainServerInterceptorClosure[] closures = 
	    (ChainServerInterceptorClosure[])closure.object;

	// Entries left null by an early forward in locate are skipped, so only interceptors that were
	// actually asked hear of success.
	for(int i = closures.length - 1; i >= 0; i--) {
	    if(closures[i].interceptor != null) {
		try {
		    closures[i].interceptor.locate_succeeded(requestID, closures[i].closure);
		} catch(RuntimeException ex) {
		    // ignore and move on
		}
	    }
	}

    }

    public void locate_forwarded(int requestID, IORHolder holder, Closure closure) {

	if(closure.object == null)
	    throw new INTERNAL();

	ChainServerInterceptorClosure[] closures = 
	    (ChainServerInterceptorClosure[])closure.object;

	for(int i = closures.length - 1; i >= 0; i--) {
	    if(closures[i].interceptor != null) {
		try {
		    closures[i].interceptor.locate_forwarded(requestID, holder, 
							     closures[i].closure);
		} catch(RuntimeException ex) {
		    // ignore and move on
		}
	    }
	}

    }

    public IOR locate_failed(int requestID, byte[] objectKey, Closure closure) {

	if(closure.object == null)
	    throw new INTERNAL();

	ChainServerInterceptorClosure[] closures = 
	    (ChainServerInterceptorClosure[])closure.object;

	// The walk goes in reverse, and the first non-null IOR is returned at once, so interceptors
	// earlier in the list are not asked.
	for(int i = closures.length - 1; i >= 0; i--) {
	    if(closures[i].interceptor != null) {
		IOR ret = null;
		try {
		    ret = closures[i].interceptor.locate_failed(requestID, objectKey, 
							     closures[i].closure);
		} catch(RuntimeException ex) {
		    // ignore and move on
		}

		if(ret != null)
		    return ret;
	    }
	}

	return null;
    }


    public org.omg.CORBA.portable.InputStream receive_request(RequestHeader requestHeader, ObjectHolder servant, org.omg.CORBA.portable.InputStream inStream, Closure closure) {

	org.omg.CORBA.portable.InputStream newStream = null;
	org.omg.CORBA.portable.InputStream ret = null;

	int len = _interceptors.size();

	if(len == 0)
	    return null;

	ChainServerInterceptorClosure[] closures = 
	    new ChainServerInterceptorClosure[len];

	for(int i = 0; i < len; i++) 
	    closures[i] = new ChainServerInterceptorClosure();

	// receive_request builds a new array even if locate already built one, so callbacks after this
	// point see only these entries.
	closure.object = closures;


	for(int i = 0; i < len; i++) {
	    closures[i].interceptor = 
		(ServerInterceptor)_interceptors.elementAt(i);

	    // No catch here, so an exception leaves this method and later entries stay null.
	    newStream = closures[i].interceptor.receive_request(requestHeader, servant, inStream, 
							  closures[i].closure);

	    // Streams chain as on the client side: each interceptor reads the latest replacement, and
	    // the result stays null if none replaces the stream.
	    if(newStream != null) {
		ret = newStream;
		inStream = newStream;
	    }
	}

	return ret;
    }

    public void prepare_reply(RequestHeader requestHeader, ReplyHeaderHolder replyHeader, org.omg.CORBA.Object servant, Closure closure) {

	if(closure.object == null)
	    throw new INTERNAL();

	ChainServerInterceptorClosure[] closures = 
	    (ChainServerInterceptorClosure[])closure.object;

	for(int i = closures.length - 1; i >= 0; i--) {
	    if(closures[i].interceptor != null) {
		try {
		    closures[i].interceptor.prepare_reply(requestHeader, replyHeader, servant, closures[i].closure);
		} catch(RuntimeException ex) {
		    // ignore and move on
		}
	    }
	}

    }

    public org.omg.CORBA.portable.OutputStream send_reply(RequestHeader requestHeader, ReplyHeader replyHeader, org.omg.CORBA.Object servant, org.omg.CORBA.portable.OutputStream outStream, Environment env, Closure closure) {

	if(closure.object == null)
	    throw new INTERNAL();

	ChainServerInterceptorClosure[] closures = 
	    (ChainServerInterceptorClosure[])closure.object;

	org.omg.CORBA.portable.OutputStream newStream = null;
	org.omg.CORBA.portable.OutputStream ret = null;

	// Reverse order with chaining: the last interceptor in the list works on the stream first, and
	// each later one receives the replacement; exceptions are not caught.
	for(int i = closures.length - 1; i >= 0; i--) {
	    if(closures[i].interceptor != null) {

		newStream = closures[i].interceptor.send_reply(requestHeader, replyHeader, servant, outStream, env, closures[i].closure);

		if(newStream != null) {
		    ret = newStream;
		    outStream = newStream;
		}
	    }
	}

	return ret;
    }

    public void send_reply_failed(RequestHeader requestHeader, ReplyHeader replyHeader, org.omg.CORBA.Object servant, Environment env, Closure closure) {

	if(closure.object == null)
	    throw new INTERNAL();

	ChainServerInterceptorClosure[] closures = 
	    (ChainServerInterceptorClosure[])closure.object;

	for(int i = closures.length - 1; i >= 0; i--) {
	    if(closures[i].interceptor != null) {
		try {
		    closures[i].interceptor.send_reply_failed(requestHeader, replyHeader, servant, env, closures[i].closure);
		} catch(RuntimeException ex) {
		    // ignore and move on
		}
	    }
	}

    }

    public void request_completed(RequestHeader requestHeader, org.omg.CORBA.Object servant, Closure closure) {

	if(closure.object == null)
	    throw new INTERNAL();

	ChainServerInterceptorClosure[] closures = 
	    (ChainServerInterceptorClosure[])closure.object;

	for(int i = closures.length - 1; i >= 0; i--) {
	    if(closures[i].interceptor != null) {
		try {
		    closures[i].interceptor.request_completed(requestHeader, servant, closures[i].closure);
		} catch(RuntimeException ex) {
		    // ignore and move on
		}
	    }
	}
    }

    /**
     * Shutdown runs in list order over every registered interceptor, and one that throws does not
     * stop the rest.
     */
    public void shutdown(ShutdownReason reason) {

	int len = _interceptors.size();
	for(int i = 0; i < len; i++) {
	    try {
		((ServerInterceptor)_interceptors.elementAt(i)).shutdown(reason);
	    } catch(RuntimeException ex) {
		// ignore and move on
	    }
	}
    }


    public void exception_occurred(RequestHeader requestHeader, Environment env, Closure closure) {

	if(closure.object == null)
	    throw new INTERNAL();

	ChainServerInterceptorClosure[] closures = 
	    (ChainServerInterceptorClosure[])closure.object;

	for(int i = closures.length - 1; i >= 0; i--) {
	    if(closures[i].interceptor != null) {
		try {
		    closures[i].interceptor.exception_occurred(requestHeader, env, closures[i].closure);
		} catch(RuntimeException ex) {
		    // The failure is only recorded in env, replacing any earlier exception, and unlike the
		    // client and bind chains nothing is rethrown here.
		    env.exception(ex);
		}
	    }
	}
    }

}
