package com.valrovio.vbroker.interceptor;

/**
 * Host and port of the endpoint a server interceptor reports on.
 */
public final class ConnectionInfo {
    public String host;
    public int port;

    /**
     * Leaves host null and port 0, so toString gives "null:0" until both are set.
     */
    public ConnectionInfo() {
    }

    public ConnectionInfo(String host, int port) {
	this.host = host;
	this.port = port;
    }

    public String toString() {
	return host + ":" + port;
    }
}
