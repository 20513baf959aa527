package com.valrovio.vbroker.orb;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.omg.CORBA.COMM_FAILURE;

/**
 * A class that understands how to connect and send data over TCP.
 */
public class TcpSocket extends BaseSocket {

    protected Socket _socket;

    public TcpSocket() {
    }

    public void doConnect(String host, int port) {
	try {
	    // Every failure, including an unknown host or refused connection, surfaces as
	    // COMM_FAILURE.
	    _socket = new Socket(host, port);
	    setOptions(_socket);
	} catch (Exception ex) {
	    throw new COMM_FAILURE(ex.toString());
	}
    }
    
    public void doConnect(String source_host, int source_port, String host, int port) {        
	try {
	    // Binds the local end to source_host:source_port before connecting to host:port.
	    _socket = new Socket(host, port, InetAddress.getByName(source_host), source_port);
	    setOptions(_socket);
	} catch (Exception ex) {
	    ex.printStackTrace(System.out);
	    throw new COMM_FAILURE(ex.toString());
	}   
    }

    public void doAccept(ServerSocket server) {
	try {
	    _socket = server.accept();
	    setOptions(_socket);
	} catch (Exception ex) {
	    throw new COMM_FAILURE(ex.toString());
	}
    }

    public OutputStream getOutputStream() {
	try {
	    return _socket.getOutputStream();
	} catch (Exception ex) {
	    throw new COMM_FAILURE(ex.toString());
	}
    }

    public InputStream getInputStream() {
	try {
	    return _socket.getInputStream();
	} catch (Exception ex) {
	    throw new COMM_FAILURE(ex.toString());
	}
    }

    public void close() {
	try {
	    _socket.close();
	} catch (Exception ex) {
	    throw new COMM_FAILURE(ex.toString());
	}
    }

    /**
     * Returns the host name to which we are connected
     */
    public String getHostName() {
	// Returns the numeric address text, not a resolved name.
	return _socket.getInetAddress().getHostAddress();
    }
    
    
    /**
     * Returns the host name which is local
     */
    public String getLocalHostName() {
		return _socket.getLocalAddress().getHostAddress();
    }
    
	 /**
      * Returns the port used to connect with the host name to which we are connected
      */
    public int getPortNumber() {
	return _socket.getPort();
    }    

    /**
     * Returns the local port number
     */
    public int getLocalPortNumber() {
        return _socket.getLocalPort(); 	    
    }
    
    public Object clone() {
	try {
	    TcpSocket socket = new TcpSocket();
	    // Opens a fresh connection to the same remote address and port. Neither the local binding
	    // nor setOptions carry over to the copy.
	    socket._socket = new Socket(getHostName(), getPortNumber());
	    return socket;
	} catch (Exception ex) {
	    throw new COMM_FAILURE(ex.toString());
	}
    }
	
    /**
     * Hook for subclasses to set socket options after connect or accept; does nothing here.
     */
    protected void setOptions(Socket s) {
    }

    public String toString() {
	return "TcpSocket[socket=" + _socket + "]";
    }
}
