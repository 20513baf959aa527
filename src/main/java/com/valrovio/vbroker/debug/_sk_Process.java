/*
 * Dispatches calls on a debuggable process: _execute reads each operation's arguments, calls the
 * implementation and writes its result to the reply stream.
 */
package com.valrovio.vbroker.debug;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Skeleton;

/**
 * Skeleton of a Process; the object is transient.
 */
public abstract class _sk_Process extends Skeleton implements Process {

    protected _sk_Process() {
	super(null);
    }

    public String[] _ids() {
	return __ids;
    }
    private static String[] __ids = { ProcessHelper.id() };

    public MethodPointer[] _methods() {
	return __methods;
    }
    private static MethodPointer[] __methods = {
	new MethodPointer("all_objects", 0, 0),
	new MethodPointer("set_verbose_mode", 0, 1) };

    public boolean _execute(MethodPointer method, InputStream input, OutputStream output) {
	switch (method.method_id) {
	case 0:
	    org.omg.CORBA.Object[] objects = all_objects();
	    // Written as a sequence: ulong count, then each object reference.
	    output.write_ulong(objects.length);
	    for (int i = 0; i < objects.length; i++)
		output.write_Object(objects[i]);
	    return false;
	case 1:
	    // The boolean read is the new setting; the one written back is the previous setting the
	    // implementation returned.
	    output.write_boolean(set_verbose_mode(input.read_boolean()));
	    return false;
	}
	throw new BAD_OPERATION(method.method_name);
    }
}
