/*
 * Queue of byte chunks that one thread fills through addBytes while another drains them with read.
 * Both methods synchronize on this object, and addBytes wakes any reader that is waiting.
 */
package com.valrovio.vbroker.gatekeeper;

import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.Vector;

/**
 * The replies that came back through the tunnel, read in order; a read waits until one is there.
 */
public class UpstreamInputStream extends InputStream {

    private Vector _chunks = new Vector();
    /**
     * Read offset into the first chunk; it is reset to 0 whenever that chunk is used up.
     */
    private int _pos;

    public synchronized void addBytes(byte[] bytes) {
	// Empty chunks are skipped, so any queued chunk has at least one byte and a read never returns
	// 0 for a nonzero length.
	if(bytes.length > 0) {
	    _chunks.addElement(bytes);
	    notifyAll();
	}
    }

    public int read() throws InterruptedIOException {
	byte[] b = new byte[1];
	read(b, 0, 1);
	// Masking gives 0 to 255; this read waits for data and never returns -1.
	return b[0] & 0xff;
    }

    public synchronized int read(byte[] b, int off, int len) throws InterruptedIOException {
	if(len == 0)
	    return 0;
	// Looping rechecks the queue after each wake-up, because another reader may have taken the
	// chunk first.
	while(_chunks.isEmpty()) {
	    try {
		wait();
	    } catch(InterruptedException ex) {
		throw new InterruptedIOException(ex.toString());
	    }
	}
	byte[] chunk = (byte[])_chunks.firstElement();
	// A read returns at most the rest of one chunk: with a 10-byte chunk, _pos at 6 and len 8, it
	// copies 4 bytes and drops the chunk.
	int n = Math.min(len, chunk.length - _pos);
	System.arraycopy(chunk, _pos, b, off, n);
	_pos += n;
	if(_pos == chunk.length) {
	    _chunks.removeElementAt(0);
	    _pos = 0;
	}
	return n;
    }
}
