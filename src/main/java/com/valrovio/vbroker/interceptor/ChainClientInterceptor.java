/*
 * Forwards client-side request events to an ordered list of ClientInterceptors, each with its own
 * closure. prepare_request builds the per-interceptor closure array and stores it in
 * closure.object, and every later callback reads it back and throws INTERNAL if it is absent.
 * prepare_request and send_request run the interceptors in list order, and the remaining callbacks
 * run in reverse. An entry's interceptor is set to null once the request is finished for it: after
 * send_request_failed, after send_request_succeeded when no reply is expected, after receive_reply
 * and after receive_reply_failed, so later callbacks skip it. Runtime exceptions from interceptors
 * are routed into exception_occurred, which always throws.
 */
package com.valrovio.vbroker.interceptor;

import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.GIOP.RequestHeaderHolder;
import com.valrovio.vbroker.orb.ORB;

import java.util.Vector;

import org.omg.CORBA.Environment;
import org.omg.CORBA.INTERNAL;

public class ChainClientInterceptor implements ClientInterceptor {

    private ORB _orb;

    private Vector _interceptors;

    ChainClientInterceptor(ORB orb) {
	_interceptors = new Vector();
	_orb = orb;
    }


    /**
     * Interceptors can be added but not removed, and only code in this package can add them.
     */
    void add(ClientInterceptor ci) {
	_interceptors.addElement(ci);
    }


    public void prepare_request(RequestHeaderHolder requestHeader, Closure closure) {

	int len = _interceptors.size();

	// With no interceptors the method returns without touching closure.object, so the caller's
	// closure keeps whatever it held before.
	if(len == 0)
	    return;

	ChainClientInterceptorClosure[] closures = 
	    new ChainClientInterceptorClosure[len];

	for(int i = 0; i < len; i++) 
	    closures[i] = new ChainClientInterceptorClosure();

	// The array is stored before any call, so a failure in the first interceptor can still be
	// reported through exception_occurred.
	closure.object = closures;

	try {

	    for(int i = 0; i < len; i++) {

		// The entry is set just before its call, so if one interceptor throws, entries after it
		// stay null and are skipped later.
		closures[i].interceptor = 
		    (ClientInterceptor)_interceptors.elementAt(i);
		
		closures[i].interceptor.prepare_request(requestHeader,
							closures[i].closure);
	    }

	} catch(RuntimeException ex) {
	    Environment env = _orb.create_environment();
	    env.exception(ex);

	    exception_occurred(requestHeader.value.request_id, env, closure);
	}
    }


    public org.omg.CORBA.portable.OutputStream send_request(RequestHeader requestHeader, org.omg.CORBA.portable.OutputStream oldParamStream, Closure closure) {

	org.omg.CORBA.portable.OutputStream ret = null;

	if(closure.object == null)
	    throw new INTERNAL();

	ChainClientInterceptorClosure[] closures = 
	    (ChainClientInterceptorClosure[])closure.object;

	org.omg.CORBA.portable.OutputStream newStream = null;

	try {

	    for(int i = 0; i < closures.length; i++) {
		if(closures[i].interceptor != null) {
		    // Each interceptor receives the latest replacement stream; for example, if A returns
		    // null and B returns S, then C is given S and S is returned, and the result is null if
		    // none replaces the stream.
		    newStream = closures[i].interceptor.send_request(requestHeader, oldParamStream, closures[i].closure);
		    if(newStream != null) {
			ret = newStream;
			oldParamStream = newStream;
		    }
		}
	    }

	} catch(RuntimeException ex) {

	    Environment env = _orb.create_environment();
	    env.exception(ex);

	    exception_occurred(requestHeader.request_id, env, closure);
	}

	return ret;
    }


    public void send_request_failed(RequestHeader header,
				    Environment env,
				    Closure closure) {

	if(closure.object == null)
	    throw new INTERNAL();

	ChainClientInterceptorClosure[] closures = 
	    (ChainClientInterceptorClosure[])closure.object;

	try {

	    for(int i = closures.length - 1; i >= 0; i--) {
		if(closures[i].interceptor != null) {
		    closures[i].interceptor.send_request_failed(header, env, closures[i].closure);
		    // Clearing follows the call, so an interceptor that throws here is still visited by
		    // exception_occurred.
		    closures[i].interceptor = null;
		}
	    }

	} catch(RuntimeException ex) {

	    Environment env2 = _orb.create_environment();
	    env2.exception(ex);

	    exception_occurred(header.request_id, env2, closure);
	}
    }


    public void send_request_succeeded(RequestHeader header,
				       Closure closure) {

	if(closure.object == null)
	    throw new INTERNAL();

	ChainClientInterceptorClosure[] closures = 
	    (ChainClientInterceptorClosure[])closure.object;

	try {

	    for(int i = closures.length - 1; i >= 0; i--) {
		if(closures[i].interceptor != null) {
		    closures[i].interceptor.send_request_succeeded(header, closures[i].closure);
		    // no reply follows, so this interceptor is done
		    if(!header.response_expected)
			closures[i].interceptor = null;
		}
	    }

	} catch(RuntimeException ex) {

	    Environment env = _orb.create_environment();
	    env.exception(ex);

	    exception_occurred(header.request_id, env, closure);
	}

    }


    public org.omg.CORBA.portable.InputStream receive_reply(ReplyHeader replyHeader, org.omg.CORBA.portable.InputStream inStream, Environment env, Closure closure) {

	org.omg.CORBA.portable.InputStream ret = null;

	if(closure.object == null)
	    throw new INTERNAL();

	ChainClientInterceptorClosure[] closures = 
	    (ChainClientInterceptorClosure[])closure.object;

	org.omg.CORBA.portable.InputStream newStream = null;

	try {
	    // Replies are handled in reverse, and each interceptor gets the stream returned by the one
	    // after it in list order, chained in the same way as send_request.
	    for(int i = closures.length - 1; i >= 0; i--) {
		if(closures[i].interceptor != null) {
		    newStream = closures[i].interceptor.receive_reply(replyHeader, inStream, env, closures[i].closure);
		    // The entry is cleared whether or not a stream came back, because after receive_reply
		    // the request is finished for that interceptor.
		    closures[i].interceptor = null;
		    if(newStream != null) {
			ret = newStream;
			inStream = newStream;
		    }
		}
	    }

	} catch(RuntimeException ex) {

	    Environment env2 = _orb.create_environment();
	    env2.exception(ex);

	    exception_occurred(replyHeader.request_id, env2, closure);
	}

	return ret;
    }


    public void receive_reply_failed(int requestID, Environment env, Closure closure) {

	if(closure.object == null)
	    throw new INTERNAL();

	ChainClientInterceptorClosure[] closures = 
	    (ChainClientInterceptorClosure[])closure.object;

	try {

	    for(int i = closures.length - 1; i >= 0; i--) {
		if(closures[i].interceptor != null) {
		    closures[i].interceptor.receive_reply_failed(requestID, env, closures[i].closure);
		    closures[i].interceptor = null;
		}
	    }

	} catch(RuntimeException ex) {

	    Environment env2 = _orb.create_environment();
	    env2.exception(ex);

	    exception_occurred(requestID, env2, closure);
	}
    }


    public void exception_occurred(int requestID, Environment env, Closure closure) {

	if(closure.object == null)
	    throw new INTERNAL();

	ChainClientInterceptorClosure[] closures = 
	    (ChainClientInterceptorClosure[])closure.object;

	for(int i = closures.length - 1; i >= 0; i--) {
	    if(closures[i].interceptor != null) {
		try {
		    closures[i].interceptor.exception_occurred(requestID, env, closures[i].closure);
		} catch(RuntimeException ex) {
		    // Each failure overwrites the exception in env, so the last interceptor to throw,
		    // which is the lowest-index one, decides what is thrown.
		    env.exception(ex);
		}
	    }
	}

	Exception ex = env.exception();

	// Runtime exceptions are rethrown unchanged, and anything else becomes INTERNAL with the
	// exception in its message.
	if(ex instanceof RuntimeException)
	    throw (RuntimeException)ex;
	else
	    throw new INTERNAL("ChainClientInterceptor: Exception other than RuntimeException thrown: "+ex);
    }
}
