package com.valrovio.vbroker.interceptor;

import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.GIOP.RequestHeaderHolder;

import org.omg.CORBA.Environment;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Called around each request a stub sends. send_request and receive_reply may return a stream to
 * use instead of the one given, or null to keep it.
 */
public interface ClientInterceptor {

    /**
     * A holder, so the interceptor can replace the header before the request is marshalled.
     */
    void prepare_request(RequestHeaderHolder header, Closure closure);

    OutputStream send_request(RequestHeader header, OutputStream params, Closure closure);

    void send_request_failed(RequestHeader header, Environment env, Closure closure);

    void send_request_succeeded(RequestHeader header, Closure closure);

    /**
     * The Environment carries a reply exception, such as the interceptor UserException, for the
     * interceptor to see.
     */
    InputStream receive_reply(ReplyHeader header, InputStream reply, Environment env,
			      Closure closure);

    /**
     * Only the request id is given here: no reply header was read.
     */
    void receive_reply_failed(int requestId, Environment env, Closure closure);

    /**
     * The same Closure object is passed to each callback of one request.
     */
    void exception_occurred(int requestId, Environment env, Closure closure);
}
