/*
 * Wraps a dynamic implementation in a Skeleton for the ORB to dispatch: each execution goes to the
 * ORB's delegate for this wrapper along with the wrapped object, while repository ids and the
 * delegate are read from and stored on the wrapped object.
 */
package com.valrovio.vbroker.orb;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Skeleton;

class DynamicImplementationDispatcher extends Skeleton {
    private org.omg.CORBA.DynamicImplementation _di;

    DynamicImplementationDispatcher(org.omg.CORBA.DynamicImplementation di,
				    String name) {
	super(name);
	_di = di;
    }

    public MethodPointer[] _methods() {
	return null;
    }

    public boolean _execute(MethodPointer mp, InputStream in, OutputStream out) {
	ORB orb = (ORB) _orb();
	return orb.getDelegate(this).invoke(_di, mp, in, out);
    }

    public String[] _ids() {
	return _di._ids();
    }

    public boolean _usesWChar() {
	return true;
    }

    /**
     * Both getting and setting go to the wrapped object, so the wrapper and it share one delegate.
     */
    public org.omg.CORBA.portable.Delegate _get_delegate() {
	return _di._get_delegate();
    }

    public void _set_delegate(org.omg.CORBA.portable.Delegate delegate) {
	_di._set_delegate(delegate);
    }

    public org.omg.CORBA.DynamicImplementation getObject() {
	return _di;
    }
}
