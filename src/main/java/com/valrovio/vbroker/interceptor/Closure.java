package com.valrovio.vbroker.interceptor;

/**
 * State one interceptor keeps from one callback to the next for the same bind or request.
 */
public class Closure {

    /**
     * Starts null. Only the interceptor that set it knows its type.
     */
    public java.lang.Object object;
}
