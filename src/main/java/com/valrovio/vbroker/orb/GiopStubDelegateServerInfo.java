package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.TaggedProfile;

import org.omg.CORBA.INTERNAL;

/**
 * Where a GiopStubDelegate sends its requests: the IOR it was made with, the IOR it was forwarded
 * to, and the connection, profile and object key of its current binding.
 */
class GiopStubDelegateServerInfo implements Cloneable {

    IOR ior;
    IOR forward_ior;
    GiopConnection connection;
    TaggedProfile taggedProfile;
    byte[] objectKey;

    /**
     * A copy sharing the binding; the copy holds its own reference to the connection.
     */
    public Object clone() {
        try {
            GiopStubDelegateServerInfo info = (GiopStubDelegateServerInfo)super.clone();
            if (connection != null) {
                // The copy gets its own reference to the connection, while the profile, IORs and
                // object key array stay shared.
                info.connection = connection.duplicate();
            }
            return info;
        } catch (CloneNotSupportedException ex) {
            // Cannot happen, since the class implements Cloneable; reported as INTERNAL if it
            // does.
            throw new INTERNAL(ex.toString());
        }
    }
}
