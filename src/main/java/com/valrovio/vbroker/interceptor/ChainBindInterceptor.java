package com.valrovio.vbroker.interceptor;

/**
 * The ORB's bind interceptor: calls the interceptors added to it in turn.
 */
public interface ChainBindInterceptor extends BindInterceptor {

    /**
     * The interface offers no way to remove an interceptor once added.
     */
    void add(BindInterceptor interceptor);
}
