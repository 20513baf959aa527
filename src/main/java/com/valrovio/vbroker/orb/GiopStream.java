package com.valrovio.vbroker.orb;

/**
 * What the GIOP input and output streams share: a CDR buffer with a current offset, the offset
 * where the message data starts, a byte order and nested encapsulations.
 */
public interface GiopStream {

    /**
     * The current read or write position in the buffer; setting it moves that position.
     */
    public int offset();

    public void offset(int offset);

    public int dataOffset();

    public void dataOffset(int dataOffset);

    /**
     * false for big-endian (high byte first), true for little-endian.
     */
    public boolean byteOrder();

    public void byteOrder(boolean byteOrder);

    public byte[] bytes();

    /**
     * Encapsulations nest; each endEncapsulation closes the most recent start.
     */
    public void startEncapsulation();

    public void endEncapsulation();
}
