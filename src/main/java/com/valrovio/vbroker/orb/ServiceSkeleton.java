package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.extension.ActivationImplDefImpl;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Skeleton;

/**
 * Stands in the adapter for a server whose objects its activator makes on demand
 * (BOA.impl_is_ready(name, activator)); it is ready under the server name and serves only the
 * built-in operations.
 */
class ServiceSkeleton extends Skeleton {

    private static final String[] _ids = { ORB.OBJECT_ID };

    private ActivationImplDefImpl _impl;

    ServiceSkeleton(ActivationImplDefImpl impl) {
        // The server name becomes the skeleton's name, so the skeleton is ready under it.
        super(impl.server_name());
        _impl = impl;
    }

    /**
     * Asks the activator for the object with the given id.
     */
    org.omg.CORBA.Object activate(byte[] id) {
        // Each activation gets a new impl def with the same server name and activator, plus the
        // requested id.
        return _impl.activator().activate(
            new ActivationImplDefImpl(_impl.server_name(), id, _impl.activator()));
    }

    public String[] _ids() {
        return _ids;
    }

    public MethodPointer[] _methods() {
        // No methods of its own; a call that reaches _execute is refused with BAD_OPERATION.
        return null;
    }

    public boolean _execute(MethodPointer method, InputStream input, OutputStream output) {
        throw new BAD_OPERATION(method.method_name);
    }
}
