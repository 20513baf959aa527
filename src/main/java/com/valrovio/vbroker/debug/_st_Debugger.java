/*
 * Client stub that turns debugger notifications into CORBA requests and invokes them, reading
 * nothing back from the reply. register_me writes its arguments inline. The four request and reply
 * notifications share two encoders, which write the process, the target object, for replies the
 * operation name, and last the octet buffer. Every public method catches TRANSIENT and calls
 * itself with the same arguments, so each attempt builds a new request from scratch.
 */
package com.valrovio.vbroker.debug;

import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Client stub for the Debugger; each call is sent again after a TRANSIENT failure.
 */
public class _st_Debugger extends ObjectImpl implements Debugger {

    /**
     * Repository ids this stub reports to the ORB, taken once from DebuggerHelper.
     */
    public String[] _ids() {
	return __ids;
    }
    private static String[] __ids = { DebuggerHelper.id() };

    public void register_me(Process process, String name) {
	try {
	    // Passing true asks for a response, so the invoke waits for the server's reply or
	    // exception.
	    OutputStream _output = this._request("register_me", true);
	    ProcessHelper.write(_output, process);
	    _output.write_string(name);
	    this._invoke(_output, null);
	} catch (TRANSIENT _exception) {
	    // The stream from the failed attempt is dropped; the recursive call writes the process and
	    // name into a new request.
	    register_me(process, name);
	}
    }

    public void send_request(Process process, org.omg.CORBA.Object target, byte[] buffer) {
	try {
	    this._invoke(request("send_request", process, target, buffer), null);
	} catch (TRANSIENT _exception) {
	    send_request(process, target, buffer);
	}
    }

    public void receive_request(Process process, org.omg.CORBA.Object target, byte[] buffer) {
	try {
	    this._invoke(request("receive_request", process, target, buffer), null);
	} catch (TRANSIENT _exception) {
	    receive_request(process, target, buffer);
	}
    }

    public void send_reply(Process process, org.omg.CORBA.Object target, String operation,
			   byte[] buffer) {
	try {
	    this._invoke(reply("send_reply", process, target, operation, buffer), null);
	} catch (TRANSIENT _exception) {
	    send_reply(process, target, operation, buffer);
	}
    }

    public void receive_reply(Process process, org.omg.CORBA.Object target, String operation,
			      byte[] buffer) {
	try {
	    this._invoke(reply("receive_reply", process, target, operation, buffer), null);
	} catch (TRANSIENT _exception) {
	    receive_reply(process, target, operation, buffer);
	}
    }

    /**
     * Shared by send_request and receive_request: only the operation name differs, the body layout
     * is the same.
     */
    private OutputStream request(String op, Process process, org.omg.CORBA.Object target,
				 byte[] buffer) {
	OutputStream _output = this._request(op, true);
	ProcessHelper.write(_output, process);
	_output.write_Object(target);
	OctetSequenceHelper.write(_output, buffer);
	return _output;
    }

    /**
     * Same layout as request, except that the operation name is written between the target and the
     * buffer.
     */
    private OutputStream reply(String op, Process process, org.omg.CORBA.Object target,
			       String operation, byte[] buffer) {
	OutputStream _output = this._request(op, true);
	ProcessHelper.write(_output, process);
	_output.write_Object(target);
	_output.write_string(operation);
	OctetSequenceHelper.write(_output, buffer);
	return _output;
    }
}
