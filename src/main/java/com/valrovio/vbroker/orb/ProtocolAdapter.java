package com.valrovio.vbroker.orb;

/**
 * Serves the requests arriving on one connection of an adapter, for its dispatcher: one thread
 * reads a message, another may read the next while the first dispatches it.
 */
public interface ProtocolAdapter {

    /**
     * Binds this adapter to the connection whose requests it reads.
     */
    public void initialize(Connection connection);

    /**
     * Waits for the next request; a SystemException when the connection ends.
     */
    public Object readMessage(ThreadLocal threadLocal);

    /**
     * Executes a message readMessage returned and sends its reply.
     */
    public void dispatchMessage(Object message, ThreadLocal threadLocal);

    /**
     * Ends the connection.
     */
    public void destroy();
}
