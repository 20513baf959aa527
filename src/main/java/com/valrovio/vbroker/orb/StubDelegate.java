package com.valrovio.vbroker.orb;

import org.omg.CORBA.ContextList;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Extend this abstract base class to create the delegate of stubs: it binds to the object's
 * server and sends it the requests the stub makes.
 */
public abstract class StubDelegate extends DelegateImpl {

    /**
     * Finds the server of the object and connects to it.
     */
    public abstract void bind(org.omg.CORBA.Object obj);

    /**
     * Like invoke(obj, request, exceptionId), with the values of ctx named in ctxList sent after
     * the arguments.
     */
    public abstract InputStream invoke(org.omg.CORBA.Object obj, OutputStream request,
                                       StringHolder exceptionId, org.omg.CORBA.Context ctx,
                                       ContextList ctxList);
}
