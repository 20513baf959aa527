/*
 * Server-side half of the debug reporting: one instance, shared by every connection, passes each
 * incoming request and outgoing reply to ProcessImpl as raw bytes.
 */
package com.valrovio.vbroker.debug;

import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.interceptor.Closure;
import com.valrovio.vbroker.interceptor.DefaultServerInterceptor;

import org.omg.CORBA.Environment;
import org.omg.CORBA.ObjectHolder;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Reports each request the process receives for one of its objects, and the reply it sends, to
 * the process's debugger.
 */
class DebugServerInterceptor extends DefaultServerInterceptor {
    private ProcessImpl _process;

    DebugServerInterceptor(ProcessImpl process) {
	_process = process;
    }

    public InputStream receive_request(RequestHeader header, ObjectHolder servant,
				       InputStream in, Closure closure) {
	// Skipped when no servant is set; false marks an incoming message, as in the client's
	// receive_reply.
	if (servant.value != null)
	    _process.request(false, servant.value, InterceptorUtil.get_input_bytes(in));
	return null;
    }

    public OutputStream send_reply(RequestHeader header, ReplyHeader reply,
				   org.omg.CORBA.Object servant, OutputStream out,
				   Environment env, Closure closure) {
	// The operation comes from the request header because the reply header does not carry it; true
	// marks an outgoing message.
	if (servant != null)
	    _process.reply(true, servant, header.operation, InterceptorUtil.get_output_bytes(out));
	return null;
    }
}
