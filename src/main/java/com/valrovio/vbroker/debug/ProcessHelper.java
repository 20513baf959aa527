/*
 * Moves Process references through a CDR stream for the debugger's operations, which take the
 * calling process as their first argument.
 */
package com.valrovio.vbroker.debug;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public abstract class ProcessHelper {

    /**
     * A null reference stays null; a local Process is returned as it is.
     */
    public static Process read(InputStream in) {
	org.omg.CORBA.Object obj = in.read_Object();
	if (obj == null || obj instanceof Process)
	    return (Process)obj;
	// A remote reference gets an _st_Process stub sharing its delegate, so calls on it go to the
	// same object.
	_st_Process stub = new _st_Process();
	stub._set_delegate(((ObjectImpl)obj)._get_delegate());
	return stub;
    }

    public static void write(OutputStream out, Process value) {
	out.write_Object(value);
    }

    public static String id() {
	return "IDL:valrovio.com/debug/Process:1.0";
    }
}
