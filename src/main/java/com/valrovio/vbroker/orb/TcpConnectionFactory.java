/*
 * Builds TCP connections and listeners for IIOP profiles, and turns profiles into hash keys by
 * host and port. init must run first, since endpoint keys, debug output and connection arguments
 * all read _protocol. hashEndpoint wraps a profile in a TcpEndpoint whose equality depends only on
 * host and port, so two profiles naming the same address give equal keys. Each connect picks a
 * socket kind, wraps it in a new TcpConnection and connects it before returning.
 */
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.TaggedProfile;

public class TcpConnectionFactory implements SocketConnectionFactory, OrbObject
{

    private ORB _orb;
    IiopProtocol _protocol;

    /**
     * Inner class, so each instance reads the enclosing factory's _protocol; building one before
     * init fails.
     */
    class TcpEndpoint {

	private String _host;
	private int _port;

	public TcpEndpoint(TaggedProfile tp) {
	    ProfileBody pb = _protocol.profileBody(tp);
	    _host = pb.host;
	    _port = _protocol.port(pb);
	}

	public int hashCode() {
	    // Equal endpoints share host and port, so they always hash alike.
	    return _host.hashCode() + _port;
	}

	public boolean equals(Object obj) {
	    if (!(obj instanceof TcpEndpoint)) {
		return false;
	    }

	    TcpEndpoint e = (TcpEndpoint)obj;

	    return ((_port == e._port) && (_host.equals(e._host)));
	}

	public String toString() {
	    return _host + ":" + _port;
	}
    }

    /**
     * args[0] must be the IiopProtocol; the endpoint and connect code use it.
     */
    public void init(ORB orb, Object[] args) {
	_orb = orb;
	// <arg name="protocol" type="IiopProtocol" />
	_protocol = (IiopProtocol)args[0];
    }

    /**
     * Returns a hash key for the associated hashtable
     * tied to the passed endpoint.
     */
    public Object hashEndpoint(TaggedProfile profile) {
	return new TcpEndpoint(profile);
    }

    /**
     * Returns a newly created connection to the passed endpoint.
     */
    public Connection connect(TaggedProfile profile) {
	if (_orb.debug) {
	    ProfileBody pb = _protocol.profileBody(profile);
	    _orb.println("TcpConnectionFactory trying to connect to " + pb.host + ":" +  _protocol.port(pb));
	}
	// The socket kind is chosen on every call from _orb.proxy(): a tunnel socket when it is true,
	// a plain TCP socket otherwise.
	Object[] args = {_protocol, _orb.create(_orb.proxy() ? ORB.Class_TunnelSocket : ORB.Class_TcpSocket), this};
	TcpConnection conn = (TcpConnection)_orb.create(ORB.Class_TcpConnection, args);
	conn.connect(profile);
	return conn;
    }

    /**
     * Returns a newly created connection to the passed endpoint.
     */
    public Connection connect(String host, int port, TaggedProfile profile) {
	if (_orb.debug) {
	    ProfileBody pb = _protocol.profileBody(profile);
	    // The profile gives the target, and host and port are logged as the local side it connects
	    // "from".
	    _orb.println("TcpConnectionFactory trying to connect to " + pb.host + ":" +  _protocol.port(pb) + " from " + host + ":" + port);
	}
	Object[] args = {_protocol, _orb.create(_orb.proxy() ? ORB.Class_TunnelSocket : ORB.Class_TcpSocket), this};
	TcpConnection conn = (TcpConnection)_orb.create(ORB.Class_TcpConnection, args);
	conn.connect(host, port, profile);
	return conn;
    }

    public ConnectionFactory.Listener listen(TaggedProfile profile) {
	Object[] args = {this, profile};
	return (ConnectionFactory.Listener)_orb.create(ORB.Class_TcpListener, args);
    }
}
