package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.IOR;

import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;

/**
 * The delegates of this ORB: a stub's reaches the object through a protocol, a skeleton's
 * serves it; both know the object's identity and IOR.
 */
public abstract class Delegate extends org.omg.CORBA.portable.Delegate {

    /**
     * The identity in the object's key.
     */
    public abstract ObjectId object_id(org.omg.CORBA.Object obj);

    /**
     * Both accessors take the object, as the other portable Delegate methods do.
     */
    public abstract IOR ior(org.omg.CORBA.Object obj);

    public abstract void ior(org.omg.CORBA.Object obj, IOR ior);

    /**
     * Runs a request on a dynamic implementation; only skeleton delegates can. Returns true when
     * a user exception was written.
     */
    public boolean invoke(DynamicImplementation impl, MethodPointer method,
                          InputStream in, OutputStream out) {
        // The default, kept by stub delegates; a skeleton delegate overrides it.
        throw new NO_IMPLEMENT("invoke not supported by " + getClass().getName());
    }
}
