/*
 * Sends outgoing messages over plain HTTP GET requests and collects the replies as incoming bytes.
 * init must run first, because it sets the ORB used for debug output and creates the single input
 * stream that every reply is appended to. doConnect only stores the host and port, and no network
 * activity happens until flush. flush hex-encodes the bytes into a URL path under "HIOP/1.0/",
 * reads the full response body and appends it to that input stream. Each instance also takes a
 * sequence number from a class-wide counter, which toString shows.
 */
package com.valrovio.vbroker.gatekeeper;

import com.valrovio.vbroker.orb.BaseSocket;
import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.OctetSequence;
import com.valrovio.vbroker.orb.OrbObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.omg.CORBA.INTERNAL;

public class UpstreamSocketEx extends BaseSocket implements OrbObject {

    private String _host;
    private int _port;
    private UpstreamInputStream _in;

    private static int _counter = 0;
    /**
     * The instance takes the counter's current value and then bumps it, so the first socket gets
     * id 0, the next 1, and so on.
     */
    private int _id = _counter++;

    private ORB _orb;

    public void init(ORB orb, Object[] args) {
	_orb = orb;
	// getInputStream hands out this same object on every call, so all replies from successive
	// flushes arrive on one stream in order.
	_in = new UpstreamInputStream();
    }

    public void doConnect(String host, int port) {
	_host = host;
	_port = port;
    }

    public OutputStream getOutputStream() {
	return new UpstreamOutputStreamEx(this);
    }

    public InputStream getInputStream() {
	return _in;
    }

    public void flush(byte[] bytes, int len) throws IOException {

	if(_orb.debug) {
	    byte[] message = new byte[len];
	    System.arraycopy(bytes, 0, message, 0, len);
	    _orb.println("Upstream out: " + this + ": " + new OctetSequence(message));
	}

	InputStream data = null;
	try {
	    StringBuffer buf = new StringBuffer(len * 2);
	    byte b;

	    // Each byte becomes two hex digits, high nibble first, and masking with 0x0f keeps
	    // negative bytes from sign-extending; for example, byte -93 (0xA3) yields "a" then "3", so
	    // the path grows by exactly 2*len characters.
	    for(int i = 0; i < len; i++) {
		b = bytes[i];
		buf.append(Integer.toString((b >> 4) & 0x0f, 16));
		buf.append(Integer.toString((b     ) & 0x0f, 16));
	    }

	    String url = "http://" + _host + ":" + _port + "/" + "HIOP/1.0/" +
		buf;
	    if(_orb.debug)
		_orb.println("URL: " + url);
	    URLConnection c = new URL(url).openConnection();
	    c.connect();

	    data = c.getInputStream();

	    // getContentLength is -1 when the server sends no length, and then the loop reads until
	    // end of stream; otherwise it stops after clen bytes or at an early end, so clen 5000
	    // reads at most 4096 and then 904.
	    int clen = c.getContentLength();
	    ByteArrayOutputStream collected = new ByteArrayOutputStream();
	    byte[] chunk = new byte[4096];
	    int remaining = clen;
	    while(clen < 0 || remaining > 0) {
		int want = (clen < 0) ? chunk.length
		    : Math.min(chunk.length, remaining);
		int n = data.read(chunk, 0, want);
		if(n < 0)
		    break;
		collected.write(chunk, 0, n);
		if(clen >= 0)
		    remaining -= n;
	    }
	    byte[] resp = collected.toByteArray();

	    if(_orb.debug)
		_orb.println("Upstream in: " + this + ": " + new OctetSequence(resp));

	    _in.addBytes(resp);

	} catch(IOException ioEx) {
	    // I/O failures reach the caller; any other exception is only printed, and then no reply
	    // bytes are added to the input stream.
	    throw ioEx;
	} catch (Exception ex) {
	    ex.printStackTrace();
	} finally {
	    // the connection is released whether the reply was read or not
	    if(data != null)
		data.close();
	}

    }

    /**
     * Nothing is held open between calls, because each flush makes its own connection.
     */
    public void close() {}

    public Object clone() {
	throw new INTERNAL();
    }

    public String getHostName() {
	return _host;
    }

    public int getPortNumber() {
	return _port;
    }

    /**
     * This socket has no local endpoint to report, so it returns an empty name and port -1.
     */
    public String getLocalHostName() {
	return "";
    }

    public int getLocalPortNumber() {
	return -1;
    }

    public String toString() {
	return "UpstreamSocketEx[" +
	    "host=" + _host +
	    ",port=" + _port +
	    ",id=" + _id +
	    "]";
    }

}
