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
 * Called around each locate and request a server connection receives, and when the connection
 * ends. locate and locate_failed may return an IOR to forward to; receive_request may replace
 * the servant; streams returned replace the ones given, null keeps them. The streams hold the
 * whole GIOP message from offset 0, the body starting at their dataOffset.
 */
public interface ServerInterceptor {

    /**
     * A non-null IOR forwards the client there instead of locating the object here.
     */
    IOR locate(int requestId, byte[] objectKey, Closure closure);

    void locate_succeeded(int requestId, Closure closure);

    /**
     * A holder, so the forward target can be read, and set too.
     */
    void locate_forwarded(int requestId, IORHolder forward, Closure closure);

    IOR locate_failed(int requestId, byte[] objectKey, Closure closure);

    /**
     * Setting servant.value replaces the servant that serves this request.
     */
    InputStream receive_request(RequestHeader header, ObjectHolder servant, InputStream in,
				Closure closure);

    /**
     * A holder, so the interceptor can replace the reply header before it is sent.
     */
    void prepare_reply(RequestHeader header, ReplyHeaderHolder reply,
		       org.omg.CORBA.Object servant, Closure closure);

    OutputStream send_reply(RequestHeader header, ReplyHeader reply,
			    org.omg.CORBA.Object servant, OutputStream out, Environment env,
			    Closure closure);

    void send_reply_failed(RequestHeader header, ReplyHeader reply,
			   org.omg.CORBA.Object servant, Environment env, Closure closure);

    void request_completed(RequestHeader header, org.omg.CORBA.Object servant, Closure closure);

    /**
     * Called once per connection. reason tells a client loss from a server close.
     */
    void shutdown(ShutdownReason reason);

    /**
     * Receives the request's Environment when an exception arises while serving it.
     */
    void exception_occurred(RequestHeader header, Environment env, Closure closure);
}
