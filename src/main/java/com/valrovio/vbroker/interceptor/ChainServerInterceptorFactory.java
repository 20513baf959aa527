package com.valrovio.vbroker.interceptor;

/**
 * The ORB's server interceptor factory: asks the factories added to it in turn.
 */
public interface ChainServerInterceptorFactory extends ServerInterceptorFactory {

    /**
     * Factories are asked in the order added, and each one's interceptor takes that place in the
     * connection's chain.
     */
    void add(ServerInterceptorFactory factory);
}
