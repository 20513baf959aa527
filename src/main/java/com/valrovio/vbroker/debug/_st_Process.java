/*
 * Client stub for a debugged process. all_objects reads a count-prefixed list of object references
 * from the reply, and set_verbose_mode sends one boolean and returns the boolean in the reply.
 * Both catch TRANSIENT and call themselves again with the same arguments.
 */
package com.valrovio.vbroker.debug;

import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Client stub for a Process; each call is sent again after a TRANSIENT failure.
 */
public class _st_Process extends ObjectImpl implements Process {

    public String[] _ids() {
	return __ids;
    }
    private static String[] __ids = { ProcessHelper.id() };

    public org.omg.CORBA.Object[] all_objects() {
	try {
	    InputStream _input = this._invoke(this._request("all_objects", true), null);
	    // The ulong count sizes the array before the references are read one by one; a count of 0
	    // gives an empty array.
	    org.omg.CORBA.Object[] _result = new org.omg.CORBA.Object[_input.read_ulong()];
	    for (int i = 0; i < _result.length; i++)
		_result[i] = _input.read_Object();
	    return _result;
	} catch (TRANSIENT _exception) {
	    return all_objects();
	}
    }

    public boolean set_verbose_mode(boolean verbose) {
	try {
	    OutputStream _output = this._request("set_verbose_mode", true);
	    _output.write_boolean(verbose);
	    // The result is the single boolean the reply carries.
	    return this._invoke(_output, null).read_boolean();
	} catch (TRANSIENT _exception) {
	    return set_verbose_mode(verbose);
	}
    }
}
