package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.TaggedProfile;

import java.io.IOException;
import java.net.ServerSocket;

import org.omg.CORBA.COMM_FAILURE;

/**
 * Listens at the port of an IIOP profile (0 for any free one) and accepts TcpConnections.
 */
public class TcpListener implements ConnectionFactory.Listener, OrbObject {

    private ORB _orb;
    private TcpConnectionFactory _factory;
    private ServerSocket _server;
    private TaggedProfile _endpoint;

    /**
     * args are the TcpConnectionFactory and the profile to listen at.
     */
    public void init(ORB orb, Object[] args) {
        _orb = orb;
        _factory = (TcpConnectionFactory)args[0];
        IiopProtocol protocol = _factory._protocol;
        ProfileBody pb = protocol.profileBody((TaggedProfile)args[1]);
        try {
            // A port of 0 lets the system pick a free one.
            _server = serverSocket(pb.host, protocol.port(pb));
        } catch (IOException ex) {
            throw new COMM_FAILURE(ex.toString());
        }
        // The published endpoint names this host when the profile left it empty.
        if (pb.host == null || pb.host.equals("")) {
            pb.host = _orb.getLocalHost();
        }
        // The real port comes from the bound socket, which matters when the profile asked for 0.
        // The cast keeps 16 bits: 40000 is stored as -25536, the same bits as an unsigned short.
        pb.port = (short)_server.getLocalPort();
        _endpoint = protocol.taggedProfile(pb);
        if (_orb.debug) {
            _orb.println("TcpListener listening at " + pb.host + ":" + _server.getLocalPort());
        }
    }

    /**
     * Opens the server socket; this one listens on every local address.
     */
    protected ServerSocket serverSocket(String host, int port) throws IOException {
        return new ServerSocket(port);
    }

    public Connection accept() {
        // Each accept makes a fresh socket and connection, and blocks until a client connects.
        Object[] args = {_factory._protocol, _orb.create(ORB.Class_TcpSocket), _factory};
        TcpConnection conn = (TcpConnection)_orb.create(ORB.Class_TcpConnection, args);
        conn.accept(_server);
        return conn;
    }

    public TaggedProfile listenEndpoint() {
        return _endpoint;
    }

    public void close() {
        try {
            _server.close();
        } catch (IOException ex) {
            // A failure to close is reported as a COMM_FAILURE.
            throw new COMM_FAILURE(ex.toString());
        }
    }
}
