package com.valrovio.vbroker.orb;

import org.omg.CORBA.portable.InputStream;

/**
 * A sequence of octets printed as hexadecimal digits.
 */
public class OctetSequence {

    private byte[] _bytes;

    public OctetSequence(byte[] bytes) {
        _bytes = bytes;
    }

    /**
     * Reads the sequence: a ulong length, then the octets.
     */
    public OctetSequence(InputStream in) {
        _bytes = new byte[in.read_ulong()];
        in.read_octet_array(_bytes, 0, _bytes.length);
    }

    public String toString() {
        StringBuffer buf = new StringBuffer(_bytes.length * 2);
        for (int i = 0; i < _bytes.length; i++) {
            // High nibble first, lowercase digits; masking after the shift drops sign extension,
            // so the octet -1 prints as ff and 0x3A as 3a.
            buf.append(Character.forDigit((_bytes[i] >> 4) & 0xf, 16))
                .append(Character.forDigit(_bytes[i] & 0xf, 16));
        }
        return buf.toString();
    }
}
