package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.TaggedProfile;

/**
 * A connection factory over sockets, which can also bind the local end of a connection.
 */
public interface SocketConnectionFactory extends ConnectionFactory {

    /**
     * localHost and localPort fix the local end before connecting to the profile's host and port.
     */
    public Connection connect(String localHost, int localPort, TaggedProfile profile);
}
