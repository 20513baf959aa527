package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.MsgType;
import com.valrovio.vbroker.IOP.TaggedProfile;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * GIOP 1.0 connection factory. Connections are shared per endpoint while referenced. Each thread
 * keeps the last message stream and read buffer it gave back, for its next message; read buffers
 * are ORBmbufSize bytes, larger messages get a buffer of their own.
 */
public class GiopConnectionFactoryImpl implements GiopConnectionFactory, OrbObject {

    private ORB _orb;
    private ProtocolManager.Protocol _protocol;
    /**
     * Endpoint key from hashEndpoint to the last connection made there; used only under this
     * object's lock.
     */
    private Hashtable _connections = new Hashtable();
    private int _bufferSize;
    /**
     * Per-thread spares need no lock; a thread keeps at most one of each kind, and a second
     * release drops the first.
     */
    private java.lang.ThreadLocal _spareStream = new java.lang.ThreadLocal();
    private java.lang.ThreadLocal _spareMessage = new java.lang.ThreadLocal();

    /**
     * args[0] is the GiopProtocol, or null: then each profile's protocol is looked up.
     */
    public void init(ORB orb, Object[] args) {
        _orb = orb;
        // A null args[0] casts to null, so connect looks the protocol up per profile.
        _protocol = (GiopProtocol)args[0];
        // At least a GIOP header must fit.
        _bufferSize = Math.max(12, orb.getPropertyManager().getInt("ORBmbufSize"));
    }

    public synchronized GiopConnection connect(TaggedProfile profile) {
        ProtocolManager.Protocol protocol =
            (_protocol != null) ? _protocol : _orb.protocolManager().getProtocol(profile);
        ConnectionFactory factory = protocol.connectionFactory();
        Object endpoint = factory.hashEndpoint(profile);
        GiopConnection connection = (GiopConnection)_connections.get(endpoint);
        // A dead connection is not reused; the new one below replaces it in the table.
        if (connection != null && connection.connection().isPeerAlive()) {
            return connection.duplicate();
        }
        // Connecting happens under the lock, so other threads' connect calls wait for it.
        Object[] args = {factory.connect(profile), this};
        connection = (GiopConnection)_orb.create(ORB.Class_GiopConnection, args);
        _connections.put(endpoint, connection);
        return connection;
    }

    public GiopOutputStream newMessage(MsgType type, boolean getReply) {
        // GIOP 1.0 headers say nothing of an expected reply, so getReply does not change them.
        GiopOutputStream os = (GiopOutputStream)_spareStream.get();
        if (os == null) {
            os = _orb.newGiopOutputStream();
        } else {
            // Cleared first, so a second newMessage on this thread before release gets its own
            // stream.
            _spareStream.set(null);
            // Rewinds the reused stream and drops the request, closure and connection of its last
            // message.
            os.offset(0);
            os.request(null);
            os.closure(null);
            os.connection(null);
        }
        // Twelve bytes: 'GIOP', version 1.0, byte order flag, message type, then a zero ulong size
        // at offsets 8 to 11, set on send.
        os.write_char('G');
        os.write_char('I');
        os.write_char('O');
        os.write_char('P');
        os.write_octet((byte)1);
        os.write_octet((byte)0);
        os.write_boolean(os.byteOrder());
        os.write_octet((byte)type.value());
        os.write_ulong(0);
        return os;
    }

    public void release(GiopOutputStream message) {
        _spareStream.set(message);
    }

    public GiopMessage getMessage() {
        GiopMessage m = (GiopMessage)_spareMessage.get();
        if (m != null) {
            _spareMessage.set(null);
            return m;
        }
        // A new buffer of ORBmbufSize bytes, at least 12.
        m = new GiopMessage(_orb, new byte[_bufferSize]);
        // Lets GiopMessage.release hand the buffer back to this factory.
        m._factory = this;
        return m;
    }

    public void release(GiopMessage message) {
        _spareMessage.set(message);
    }

    public synchronized void destroy(GiopConnection connection, boolean closing) {
        // Compared by identity, so a newer connection stored for the same endpoint stays.
        for (Enumeration e = _connections.keys(); e.hasMoreElements();) {
            Object endpoint = e.nextElement();
            if (_connections.get(endpoint) == connection) {
                _connections.remove(endpoint);
            }
        }
        // With closing true the caller closes the connection itself, so it is not closed twice.
        if (!closing) {
            close(connection);
        }
    }

    public void close(GiopConnection connection) {
        // Closes only the transport; the connection table is left as it is.
        connection.connection().close();
    }
}
