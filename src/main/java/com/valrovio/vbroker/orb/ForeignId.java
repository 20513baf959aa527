package com.valrovio.vbroker.orb;

import org.omg.CORBA.portable.OutputStream;

/**
 * An object key this ORB did not make; its bytes are kept as they are.
 */
public class ForeignId extends ObjectId {

    private byte[] _bytes;

    public ForeignId(ORB orb, byte[] bytes) {
        super(orb);
        // The array is kept, not copied; changing it later changes this id.
        _bytes = bytes;
    }

    void write(OutputStream out) {
        // Written raw, with no length before it.
        out.write_octet_array(_bytes, 0, _bytes.length);
    }

    public byte[] bytes() {
        return _bytes;
    }

    public String toString() {
        return "ForeignId[" + new OctetSequence(_bytes) + "]";
    }
}
