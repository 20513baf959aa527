package com.valrovio.vbroker.interceptor;

/**
 * One slot of a chain call: the interceptor reached (null once it is done) and its own closure.
 */
class ChainBindInterceptorClosure {

    BindInterceptor interceptor;

    /**
     * Each slot gets its own closure, so the state one interceptor keeps is apart from the
     * others'.
     */
    Closure closure = new Closure();
}
