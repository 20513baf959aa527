package org.omg.CORBA;

/**
 * A request as a DynamicImplementation sees it: it reads the arguments with params and answers
 * with result or except.
 */
public abstract class ServerRequest
{
    /**
     * The name of the operation, which the implementation dispatches on.
     */
    public abstract String op_name();

    /**
     * Fills the Anys of the ARG_IN and ARG_INOUT items of parameters from the request; the caller
     * sets their types first.
     */
    public abstract void params(NVList parameters);

    /**
     * Answers with a normal result; call this or except, after params.
     */
    public abstract void result(Any value);

    /**
     * Answers with the user exception held by value.
     */
    public abstract void except(Any value);
}
