package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.TaggedProfile;

/**
 * Makes the transport connections of one protocol, to the endpoint a profile names.
 */
public interface ConnectionFactory {

    /**
     * A key equal for all profiles naming the same endpoint.
     */
    public Object hashEndpoint(TaggedProfile profile);

    /**
     * A new transport connection on each call; GiopConnectionFactoryImpl shares them per endpoint,
     * keyed by hashEndpoint.
     */
    public Connection connect(TaggedProfile profile);

    /**
     * Starts listening at the endpoint of profile.
     */
    public Listener listen(TaggedProfile profile);

    /**
     * Accepts the connections made to one endpoint.
     */
    public interface Listener {

        /**
         * Waits for the next connection; COMM_FAILURE once the listener is closed.
         */
        public Connection accept();

        /**
         * The profile of the endpoint actually listened at, with its host and port.
         */
        public TaggedProfile listenEndpoint();

        /**
         * Stops listening; a thread waiting in accept then gets COMM_FAILURE.
         */
        public void close();
    }
}
