/*
 * Carries the bytes of one IIOP connection over a BaseSocket. init stores the protocol, socket and
 * factory. Then one of the two connect methods or accept opens the streams, and only after that
 * may write and read be used. A failed write or read clears the alive flag and is thrown as
 * COMM_FAILURE, which isPeerAlive then reports; close clears the flag too. clone asks the ORB for
 * a new TcpConnection around a clone of the socket and opens it at once.
 */
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.TaggedProfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.SystemException;

/**
 * A connection over a BaseSocket to the host and port of an IIOP profile, or one accepted by a
 * TcpListener.
 */
public class TcpConnection implements Connection, OrbObject {

    private ORB _orb;
    private IiopProtocol _protocol;
    private BaseSocket _socket;
    private TcpConnectionFactory _factory;
    private InputStream _in;
    private OutputStream _out;
    /**
     * Set only by open; cleared by a failed read or write and by close.
     */
    private boolean _alive;

    /**
     * args are the IiopProtocol, the unconnected socket and the factory.
     */
    public void init(ORB orb, Object[] args) {
        _orb = orb;
        _protocol = (IiopProtocol)args[0];
        _socket = (BaseSocket)args[1];
        _factory = (TcpConnectionFactory)args[2];
    }

    public void connect(TaggedProfile profile) {
        ProfileBody pb = _protocol.profileBody(profile);
        _socket.doConnect(pb.host, _protocol.port(pb));
        open();
    }

    public void connect(String localHost, int localPort, TaggedProfile profile) {
        ProfileBody pb = _protocol.profileBody(profile);
        _socket.doConnect(localHost, localPort, pb.host, _protocol.port(pb));
        open();
    }

    /**
     * Waits for the next connection made to server.
     */
    public void accept(ServerSocket server) {
        _socket.doAccept(server);
        open();
    }

    private void open() {
        _in = _socket.getInputStream();
        _out = _socket.getOutputStream();
        _alive = true;
    }

    public void write(byte[] b, int off, int len) {
        try {
            _out.write(b, off, len);
            // Flushed on every call so a whole message leaves at once instead of waiting in a
            // buffer.
            _out.flush();
        } catch (IOException ex) {
            _alive = false;
            throw new COMM_FAILURE(ex.toString());
        }
    }

    public void read(byte[] b, int off, int len) {
        try {
            // A stream read may return fewer bytes than asked, so this loops until len is filled;
            // a request for 12 answered by 8 and then 4 ends after two reads with off advanced by
            // 12.
            while (len > 0) {
                int n = _in.read(b, off, len);
                // A negative count means end of stream, so a peer closing in mid-message becomes
                // COMM_FAILURE instead of an endless loop.
                if (n < 0) {
                    throw new IOException("Connection closed by peer");
                }
                off += n;
                len -= n;
            }
        } catch (IOException ex) {
            _alive = false;
            throw new COMM_FAILURE(ex.toString());
        }
    }

    public boolean isPeerAlive() {
        return _alive;
    }

    public void close() {
        _alive = false;
        try {
            _socket.close();
        } catch (SystemException ex) {
            // The socket is given up either way.
        }
    }

    public Object clone() {
        Object[] args = {_protocol, _socket.clone(), _factory};
        TcpConnection conn = (TcpConnection)_orb.create(ORB.Class_TcpConnection, args);
        // The clone is opened directly, with no connect or accept, so its streams come from the
        // cloned socket as it is.
        conn.open();
        return conn;
    }

    public String toString() {
        return "TcpConnection[" + _socket + "]";
    }
}
