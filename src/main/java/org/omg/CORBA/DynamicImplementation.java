package org.omg.CORBA;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Base of objects that take every request through invoke, without a compiled skeleton.
 */
public abstract class DynamicImplementation extends ObjectImpl
{
    /**
     * Reads the arguments from request and sets its result or exception there.
     */
    public abstract void invoke(ServerRequest request);
}
