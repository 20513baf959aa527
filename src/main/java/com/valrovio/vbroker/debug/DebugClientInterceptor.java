package com.valrovio.vbroker.debug;

import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.GIOP.RequestHeaderHolder;
import com.valrovio.vbroker.interceptor.ClientInterceptor;
import com.valrovio.vbroker.interceptor.Closure;

import org.omg.CORBA.Environment;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Reports each request a stub sends, and its reply, to the process's debugger.
 */
class DebugClientInterceptor implements ClientInterceptor {
    private ProcessImpl _process;
    private org.omg.CORBA.Object _target;

    DebugClientInterceptor(ProcessImpl process, org.omg.CORBA.Object target) {
	_process = process;
	_target = target;
    }

    public void prepare_request(RequestHeaderHolder header, Closure closure) {
	// the request is reported once written, in send_request
    }

    public OutputStream send_request(RequestHeader header, OutputStream params,
				     Closure closure) {
	// The reply does not name its operation, so it is kept for receive_reply.
	closure.object = header.operation;
	// The first argument is true for messages this process sends and false for ones it receives;
	// the server interceptor follows the same rule.
	_process.request(true, _target, InterceptorUtil.get_output_bytes(params));
	return null;
    }

    public void send_request_failed(RequestHeader header, Environment env, Closure closure) {
	// no message went out
    }

    public void send_request_succeeded(RequestHeader header, Closure closure) {
	// already reported in send_request
    }

    public InputStream receive_reply(ReplyHeader header, InputStream reply, Environment env,
				     Closure closure) {
	// The cast relies on send_request having stored the operation String in this closure.
	_process.reply(false, _target, (String)closure.object,
		       InterceptorUtil.get_input_bytes(reply));
	return null;
    }

    public void receive_reply_failed(int requestId, Environment env, Closure closure) {
	// no reply came
    }

    public void exception_occurred(int requestId, Environment env, Closure closure) {
	// the failure reaches the caller; the debugger only sees messages
    }
}
