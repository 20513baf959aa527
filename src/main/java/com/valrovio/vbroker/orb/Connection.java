package com.valrovio.vbroker.orb;

/**
 * A transport connection carrying GIOP messages. Failures are reported as COMM_FAILURE.
 */
public interface Connection {

    /**
     * Writes len bytes of b from off and flushes them.
     */
    public void write(byte[] b, int off, int len);

    /**
     * Reads exactly len bytes into b from off; end of stream is a COMM_FAILURE.
     */
    public void read(byte[] b, int off, int len);

    /**
     * False once the connection was closed or a read or write on it failed.
     */
    public boolean isPeerAlive();

    /**
     * After close, isPeerAlive is false, so GiopConnectionFactoryImpl.connect makes a new
     * connection instead of sharing this one.
     */
    public void close();

    /**
     * A new connection to the same peer.
     */
    public Object clone();
}
