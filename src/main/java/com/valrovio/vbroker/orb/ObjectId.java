package com.valrovio.vbroker.orb;

import org.omg.CORBA.portable.OutputStream;

/**
 * The identity of an object inside its object key. The key (bytes()) is a byte-order boolean,
 * the octets 'P','M','C', then what write() puts, which starts with a long kind:
 * 0 PersistentId, 1 TransientId, 3 KeyId, 4 ServiceId (ORB.toObjectId reads it back).
 */
public abstract class ObjectId {

    private ORB _orb;

    public ObjectId(ORB orb) {
        _orb = orb;
    }

    /**
     * Writes the kind and then the fields of this id.
     */
    abstract void write(OutputStream out);

    public byte[] bytes() {
        GiopOutputStream out = _orb.newGiopOutputStream();
        // The first byte records the byte order of the rest of the key, so a reader can decode it.
        out.write_boolean(out.byteOrder());
        out.write_octet((byte)'P');
        out.write_octet((byte)'M');
        out.write_octet((byte)'C');
        // The kind written first is what lets ORB.toObjectId choose the subclass to read.
        write(out);
        return out.toByteArray();
    }

    /**
     * Only ids that outlive the server instance are persistent.
     */
    public boolean isPersistent() {
        return false;
    }

    /**
     * The name the object was registered under, or null when it has none.
     */
    public String objectName() {
        return null;
    }
}
