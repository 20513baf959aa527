package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.RequestHeader;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Skeleton;

/**
 * The delegate of an object implementation made ready in one or more adapters.
 */
public abstract class SkeletonDelegate extends DelegateImpl {

    /**
     * The key under which the adapters know the object.
     */
    public abstract KeyId key_id(org.omg.CORBA.Object obj);

    /**
     * Adds an adapter whose profile the object's IOR carries.
     */
    public abstract void addAdapter(Adapter adapter);

    /**
     * Runs the request on skel, reading the arguments from in and writing the results to out;
     * returns true when a user exception was written.
     */
    public abstract boolean execute(Skeleton skel, RequestHeader hdr, InputStream in,
                                    OutputStream out) throws LocationForwardException;
}
