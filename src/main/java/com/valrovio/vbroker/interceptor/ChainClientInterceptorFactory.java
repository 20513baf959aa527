package com.valrovio.vbroker.interceptor;

/**
 * The ORB's client interceptor factory: asks the factories added to it in turn.
 */
public interface ChainClientInterceptorFactory extends ClientInterceptorFactory {

    /**
     * The Impl asks factories in the order they were added.
     */
    void add(ClientInterceptorFactory factory);
}
