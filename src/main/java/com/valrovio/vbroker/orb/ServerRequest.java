package com.valrovio.vbroker.orb;

import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;

/**
 * The request a dynamic implementation serves, made for each call (ORB class table).
 */
public abstract class ServerRequest extends org.omg.CORBA.ServerRequest {

    /**
     * Runs the request method names on impl: arguments come from in, the answer goes to out.
     * Returns true when the answer is a user exception.
     */
    public abstract boolean invoke(DynamicImplementation impl, MethodPointer method,
                                   InputStream in, OutputStream out);
}
