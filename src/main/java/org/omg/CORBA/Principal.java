package org.omg.CORBA;

/**
 * The caller's identity sent with each request, as an opaque octet sequence.
 */
public abstract class Principal
{
    /**
     * The octets are opaque; nothing here assumes any structure in them.
     */
    public abstract byte[] name();

    public abstract void name(byte[] value);
}
