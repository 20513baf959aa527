package com.valrovio.vbroker.orb;

import org.omg.CORBA.ContextList;
import org.omg.CORBA.portable.OutputStream;

/**
 * The ORB's Context objects (ContextImpl).
 */
public abstract class Context extends org.omg.CORBA.Context {

    /**
     * Marshals the values that match the patterns of contexts into a request.
     */
    public abstract void write(OutputStream out, ContextList contexts);
}
