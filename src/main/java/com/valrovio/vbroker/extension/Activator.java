package com.valrovio.vbroker.extension;

import org.omg.CORBA.ImplementationDef;

/**
 * Creates objects on demand for a server registered with BOA.impl_is_ready(name, activator):
 * given an ActivationImplDefImpl whose id() is the object id asked for, it returns the new
 * object implementation.
 */
public interface Activator {

    /**
     * ImplementationDef declares no id(); the id of the object asked for is read through
     * ActivationImplDefImpl.
     */
    org.omg.CORBA.Object activate(ImplementationDef impl);
}
