package com.valrovio.vbroker.orb;

/**
 * Serves a connection on which bytes arrive that are not a GIOP message (ORB.protocolHandler
 * names the class).
 */
public interface ProtocolHandler {

    /**
     * header holds the first 12 bytes read; the rest of that message is still on connection.
     */
    public void handle(byte[] header, Connection connection);
}
