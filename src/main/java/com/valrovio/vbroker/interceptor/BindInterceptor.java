package com.valrovio.vbroker.interceptor;

import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.IORHolder;

import org.omg.CORBA.Environment;

/**
 * Called around each bind and rebind of a stub. bind, rebind and their failed callbacks may put
 * another IOR in the holder and return true when they did.
 */
public interface BindInterceptor {

    /**
     * Returns true only when ior.value has been replaced.
     */
    boolean bind(IORHolder ior, org.omg.CORBA.Object obj, Closure closure);

    /**
     * Called after a bind fails; an IOR put in the holder, with true returned, is the one to bind
     * next.
     */
    boolean bind_failed(IORHolder ior, org.omg.CORBA.Object obj, Closure closure);

    void bind_succeeded(IOR ior, org.omg.CORBA.Object obj, Closure closure);

    boolean rebind(IORHolder ior, org.omg.CORBA.Object obj, Closure closure);

    boolean rebind_failed(IORHolder ior, org.omg.CORBA.Object obj, Closure closure);

    void rebind_succeeded(IOR ior, org.omg.CORBA.Object obj, Closure closure);

    void exception_occurred(IOR ior, org.omg.CORBA.Object obj, Environment env, Closure closure);
}
