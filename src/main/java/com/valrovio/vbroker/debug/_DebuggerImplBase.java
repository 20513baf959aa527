/*
 * Dispatches Debugger calls on the server side: _methods lists the operations and _execute, given
 * one of them, reads its arguments from the request stream in declaration order and calls the
 * matching method of the implementing class.
 */
package com.valrovio.vbroker.debug;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Skeleton;

/**
 * Skeleton of the Debugger: reads each operation's arguments and calls the implementation.
 */
public abstract class _DebuggerImplBase extends Skeleton implements Debugger {

    protected _DebuggerImplBase(String name) {
	super(name);
    }

    public String[] _ids() {
	return __ids;
    }
    private static String[] __ids = { DebuggerHelper.id() };

    public MethodPointer[] _methods() {
	return __methods;
    }
    /**
     * The last argument of each entry runs 0 to 4 in the order of the cases in _execute; a new
     * operation needs an entry and a case with the same number.
     */
    private static MethodPointer[] __methods = {
	new MethodPointer("register_me", 0, 0),
	new MethodPointer("send_request", 0, 1),
	new MethodPointer("receive_request", 0, 2),
	new MethodPointer("send_reply", 0, 3),
	new MethodPointer("receive_reply", 0, 4) };

    public boolean _execute(MethodPointer method, InputStream input, OutputStream output) {
	switch (method.method_id) {
	// Nothing is written to output, since every operation returns void.
	case 0:
	    register_me(ProcessHelper.read(input), input.read_string());
	    return false;
	case 1:
	    send_request(ProcessHelper.read(input), input.read_Object(),
			 OctetSequenceHelper.read(input));
	    return false;
	case 2:
	    receive_request(ProcessHelper.read(input), input.read_Object(),
			    OctetSequenceHelper.read(input));
	    return false;
	case 3:
	    send_reply(ProcessHelper.read(input), input.read_Object(), input.read_string(),
		       OctetSequenceHelper.read(input));
	    return false;
	case 4:
	    receive_reply(ProcessHelper.read(input), input.read_Object(), input.read_string(),
			  OctetSequenceHelper.read(input));
	    return false;
	}
	// An id outside 0 to 4 is rejected with the operation's name.
	throw new BAD_OPERATION(method.method_name);
    }
}
