package com.valrovio.vbroker.gatekeeper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Collects a message and, on flush, sends it through the tunnel socket as one HTTP request.
 */
public class UpstreamOutputStreamEx extends ByteArrayOutputStream {

    private UpstreamSocketEx _socket;

    public UpstreamOutputStreamEx(UpstreamSocketEx socket) {
	_socket = socket;
    }

    public synchronized void flush() throws IOException {
	// An empty flush sends nothing.
	if(count == 0)
	    return;
	try {
	    _socket.flush(buf, count);
	} finally {
	    // Reset even when the send fails, so the failed message is not sent again with the next
	    // one.
	    reset();
	}
    }
}
