// Stand-in for the directory agent that com.valrovio.vbroker.ds.DSUser talks to: UDP
// on 127.0.0.1, one message a datagram in the ds package's own encoding (IStream/OStream). It keeps
// the names servers register, answers lookups (a '*' in a name matches anything) and the clients'
// login, keep-alive and logout, and drops the registrations of a provider reported dead.
package standin;

import com.valrovio.vbroker.ds.DSAMessage;
import com.valrovio.vbroker.ds.DSAReply;
import com.valrovio.vbroker.ds.DSAddr;
import com.valrovio.vbroker.ds.DSName;
import com.valrovio.vbroker.ds.DSProvider;
import com.valrovio.vbroker.ds.DSReply;
import com.valrovio.vbroker.ds.DSRequest;
import com.valrovio.vbroker.ds.DSResource;
import com.valrovio.vbroker.ds.IStream;
import com.valrovio.vbroker.ds.OStream;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

public class Agent extends Thread
{
    private DatagramSocket _socket;
    private Hashtable _clients = new Hashtable();	// "host:port" of each logged-in client
    private Vector _entries = new Vector();	// Entry, in the order registered

    private static class Entry
    {
	String name;
	String client;
	DSProvider provider;
    }

    /**
     * Listens on the loopback port (0 picks a free one).
     */
    public Agent(int port) throws IOException {
	_socket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
	setDaemon(true);
    }

    public int port() {
	return _socket.getLocalPort();
    }

    public void close() {
	_socket.close();
    }

    public void run() {
	try {
	    while (true) {
		byte[] buf = new byte[8192];
		DatagramPacket pkt = new DatagramPacket(buf, buf.length);
		_socket.receive(pkt);
		DSResource answer;
		try {
		    answer = answer(new IStream(pkt).read_Resource(),
				    pkt.getAddress().getHostAddress() + ":" + pkt.getPort());
		} catch (IOException e) {
		    continue;	// not a message of ours
		}
		if (answer != null) {
		    OStream out = new OStream();
		    out.write_Resource(answer);
		    out.flush(_socket, pkt.getAddress(), pkt.getPort());
		}
	    }
	} catch (IOException e) {
	    // closed
	}
    }

    /**
     * The answer to a message from client, or null for none.
     */
    private DSResource answer(DSResource r, String client) {
	if (r instanceof DSAMessage) {
	    DSAMessage msg = (DSAMessage)r;
	    if (msg.messageType() == 6)
		return new DSAReply(msg, true, 5, new DSAddr(_socket.getLocalAddress().getHostAddress(), port()));
	    if (msg.messageType() == 7 && msg.body() instanceof DSProvider && !alive(((DSProvider)msg.body()).addr()))
		remove(null, ((DSProvider)msg.body()).addr().toString(), null);
	    return null;
	}
	if (!(r instanceof DSRequest))
	    return null;
	DSRequest req = (DSRequest)r;
	DSResource body = req.body();
	switch (req.requestType()) {
	case 0:
	    _clients.put(client, client);
	    return new DSReply(req, true, null);
	case 2:
	    return new DSReply(req, _clients.containsKey(client), null);
	case 3:
	    String key = ((DSName)body).name().string();
	    for (int i = 0; i < _entries.size(); i++) {
		Entry e = (Entry)_entries.elementAt(i);
		if (matches(key, e.name))
		    return new DSReply(req, true, e.provider);
	    }
	    return new DSReply(req, false, null);
	case 5:
	case 6:
	    DSProvider p = (DSProvider)body;
	    String name = p.name().name().string();
	    remove(name, null, ior(p));
	    if (req.requestType() == 5) {
		Entry e = new Entry();
		e.name = name;
		e.client = client;
		e.provider = p;
		_entries.addElement(e);
	    }
	    return new DSReply(req, true, null);
	case 10:
	    boolean known = _clients.remove(client) != null;
	    for (int i = _entries.size() - 1; i >= 0; i--) {
		if (((Entry)_entries.elementAt(i)).client.equals(client))
		    _entries.removeElementAt(i);
	    }
	    return new DSReply(req, known, null);
	default:
	    return new DSReply(req, false, null);
	}
    }

    /**
     * Removes the entries with this name, server address and IOR; null matches any.
     */
    private void remove(String name, String addr, String ior) {
	for (int i = _entries.size() - 1; i >= 0; i--) {
	    Entry e = (Entry)_entries.elementAt(i);
	    if ((name == null || name.equals(e.name))
		&& (addr == null || addr.equals(e.provider.addr().toString()))
		&& (ior == null || ior.equals(ior(e.provider))))
		_entries.removeElementAt(i);
	}
    }

    private static String ior(DSProvider p) {
	DSName attr = (DSName)p.name().userAttrObj();
	return attr == null ? "" : attr.name().string();
    }

    private static boolean matches(String key, String name) {
	int star = key.indexOf('*');
	if (star < 0)
	    return key.equals(name);
	return name.length() >= key.length() - 1 && name.startsWith(key.substring(0, star))
	    && name.endsWith(key.substring(star + 1));
    }

    /**
     * Whether the server at addr still accepts connections.
     */
    private static boolean alive(DSAddr addr) {
	try {
	    Socket s = new Socket();
	    s.connect(new InetSocketAddress(addr.hostName(), addr.portNumber()), 2000);
	    s.close();
	    return true;
	} catch (Exception e) {
	    return false;
	}
    }

    /**
     * Usage: standin.Agent <port, 0 for a free one>
     */
    public static void main(String[] args) throws IOException {
	Agent agent = new Agent(Integer.parseInt(args[0]));
	System.out.println("Agent stand-in on 127.0.0.1:" + agent.port());
	agent.run();
    }
}
