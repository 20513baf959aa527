package com.valrovio.vbroker.interceptor;

/**
 * Where an application registers its ImplEventHandlers: one for a given object implementation,
 * or the global one for every other object. A null handler removes the registration.
 */
public interface HandlerRegistry {

    /**
     * The object is a Hashtable key in HandlerRegistryImpl, so it must not be null.
     */
    void reg_obj_impl_handler(org.omg.CORBA.Object obj, ImplEventHandler handler);

    /**
     * There is one global slot; a second registration replaces the first.
     */
    void reg_glob_impl_handler(ImplEventHandler handler);
}
