package com.valrovio.vbroker.orb;

import java.net.Socket;

/**
 * The JDK 1.1 socket: GIOP messages are sent at once instead of being held back for coalescing.
 */
public class SmartTcpSocket extends TcpSocket {

    protected void setOptions(Socket s) {
        try {
            // Turns off Nagle's algorithm, so a short GIOP message leaves without waiting for more
            // data.
            s.setTcpNoDelay(true);
        } catch (java.net.SocketException ex) {
            // The socket works without the option.
        }
    }
}
