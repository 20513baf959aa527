package com.valrovio.vbroker.activationImpl;

import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.interceptor.Closure;
import com.valrovio.vbroker.interceptor.DefaultServerInterceptor;
import com.valrovio.vbroker.interceptor.ServerInterceptorPackage.ShutdownReason;
import com.valrovio.vbroker.orb.ORB;

import org.omg.CORBA.ObjectHolder;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.Skeleton;

/**
 * Ends the server, by deactivating the object and shutting down its ORB, when the connection
 * that called the object ends. Connections that never called it leave the server running.
 */
class UnsharedServerInterceptor extends DefaultServerInterceptor {
    private ORB _orb;
    private Skeleton _skeleton;
    private boolean _used;

    UnsharedServerInterceptor(ORB orb, Skeleton skeleton) {
	_orb = orb;
	_skeleton = skeleton;
    }

    /**
     * Marks the connection as used only when a request reaches this very skeleton, compared by
     * identity.
     */
    public InputStream receive_request(RequestHeader header, ObjectHolder servant,
				       InputStream in, Closure closure) {
	if (servant.value == _skeleton)
	    _used = true;
	return null;
    }

    /**
     * Ends the server only for a connection that called the object. The object is deactivated
     * before the ORB shuts down.
     */
    public void shutdown(ShutdownReason reason) {
	if (!_used)
	    return;
	_skeleton._boa().deactivate_obj(_skeleton);
	_orb.shutdown();
    }
}
