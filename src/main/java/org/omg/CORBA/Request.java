package org.omg.CORBA;

/**
 * A dynamic invocation: the target, operation and arguments are filled in at run time and the
 * request is then sent by invoke, send_oneway or send_deferred.
 */
public abstract class Request
{
    public abstract NVList arguments();

    public abstract NamedValue result();

    /**
     * Holds the exception the request ended with, if any.
     */
    public abstract Environment env();

    public abstract ExceptionList exceptions();

    public abstract ContextList contexts();

    public abstract void ctx(Context c);

    public abstract Context ctx();

    public abstract Any add_in_arg();

    public abstract Any add_named_in_arg(String name);

    public abstract Any add_named_inout_arg(String name);

    public abstract Any add_named_out_arg(String name);

    /**
     * Sets the type of the result; call it before the request is sent.
     */
    public abstract void set_return_type(TypeCode tc);

    public abstract Any return_value();

    /**
     * Sends the request and waits for the reply.
     */
    public abstract void invoke();

    /**
     * Sends without waiting for or expecting a reply.
     */
    public abstract void send_oneway();

    /**
     * Sends the request without waiting; get_response or poll_response then pick up the reply.
     */
    public abstract void send_deferred();

    /**
     * Blocks until the reply to send_deferred arrives.
     */
    public abstract void get_response();

    /**
     * True once that reply has arrived; never blocks.
     */
    public abstract boolean poll_response();
}
