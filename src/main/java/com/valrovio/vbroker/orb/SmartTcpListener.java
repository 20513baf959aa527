package com.valrovio.vbroker.orb;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * The JDK 1.1 listener: it binds to the host the profile names, when it names one.
 */
public class SmartTcpListener extends TcpListener {

    protected ServerSocket serverSocket(String host, int port) throws IOException {
        // A missing or empty host falls back to the base listener, which listens on every local
        // address.
        if (host == null || host.equals("")) {
            return super.serverSocket(host, port);
        }
        // 50 is the backlog of pending connections; binding to one address means only that
        // interface accepts.
        return new ServerSocket(port, 50, InetAddress.getByName(host));
    }
}
