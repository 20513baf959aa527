/*
 * Implements every ServerInterceptor callback as a no-op, so a subclass overrides only the
 * callbacks it needs. Each callback that returns a value returns null, which by the interface's
 * contract means no forward and keep the given stream.
 */
package com.valrovio.vbroker.interceptor;

import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.ReplyHeaderHolder;
import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.IORHolder;
import com.valrovio.vbroker.interceptor.ServerInterceptorPackage.ShutdownReason;

import org.omg.CORBA.Environment;
import org.omg.CORBA.ObjectHolder;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * A server interceptor that changes nothing: no forward, the same streams and servant. Subclasses
 * override the callbacks they need.
 */
public class DefaultServerInterceptor implements ServerInterceptor {

    /**
     * Null means there is no IOR to forward this locate to.
     */
    public IOR locate(int requestId, byte[] objectKey, Closure closure) {
	return null;
    }

    public void locate_succeeded(int requestId, Closure closure) {
    }

    /**
     * The forward held in the holder is left as it is.
     */
    public void locate_forwarded(int requestId, IORHolder forward, Closure closure) {
    }

    public IOR locate_failed(int requestId, byte[] objectKey, Closure closure) {
	return null;
    }

    /**
     * The servant stays as the holder has it. The null return keeps in as the stream the request
     * is read from.
     */
    public InputStream receive_request(RequestHeader header, ObjectHolder servant,
				       InputStream in, Closure closure) {
	return null;
    }

    public void prepare_reply(RequestHeader header, ReplyHeaderHolder reply,
			      org.omg.CORBA.Object servant, Closure closure) {
    }

    /**
     * The null return keeps out as the reply stream, so the reply goes as given.
     */
    public OutputStream send_reply(RequestHeader header, ReplyHeader reply,
				   org.omg.CORBA.Object servant, OutputStream out,
				   Environment env, Closure closure) {
	return null;
    }

    public void send_reply_failed(RequestHeader header, ReplyHeader reply,
				  org.omg.CORBA.Object servant, Environment env,
				  Closure closure) {
    }

    public void request_completed(RequestHeader header, org.omg.CORBA.Object servant,
				  Closure closure) {
    }

    /**
     * No state is kept per connection, so either ShutdownReason is ignored.
     */
    public void shutdown(ShutdownReason reason) {
    }

    public void exception_occurred(RequestHeader header, Environment env, Closure closure) {
    }
}
