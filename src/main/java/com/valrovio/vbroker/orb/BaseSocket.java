package com.valrovio.vbroker.orb;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;

import org.omg.CORBA.NO_IMPLEMENT;

/**
 * The socket a TcpConnection runs over: a plain TCP socket, or a tunnel to a gatekeeper.
 * Failures are reported as COMM_FAILURE.
 */
public abstract class BaseSocket {

    /**
     * Plain form: the local end of the socket is left to the system.
     */
    public abstract void doConnect(String host, int port);

    /**
     * Connects from the given local address; a socket that cannot choose its local end connects
     * from any.
     */
    public void doConnect(String sourceHost, int sourcePort, String host, int port) {
        // The source address is ignored here; a socket able to bind its local end overrides this.
        doConnect(host, port);
    }

    /**
     * Takes the next connection made to server; only sockets that can be accepted support it.
     */
    public void doAccept(ServerSocket server) {
        // The default for sockets that only connect out.
        throw new NO_IMPLEMENT(getClass().getName() + " cannot accept connections");
    }

    public abstract OutputStream getOutputStream();

    public abstract InputStream getInputStream();

    public abstract void close();

    /**
     * A new socket connected to the same peer.
     */
    public abstract Object clone();
}
