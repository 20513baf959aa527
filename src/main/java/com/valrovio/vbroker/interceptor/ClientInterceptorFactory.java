package com.valrovio.vbroker.interceptor;

/**
 * Gives each new stub its client interceptor, or null for none.
 */
public interface ClientInterceptorFactory {

    /**
     * Called once per stub; the returned interceptor sees every request of that stub.
     */
    ClientInterceptor create(org.omg.CORBA.Object stub);
}
