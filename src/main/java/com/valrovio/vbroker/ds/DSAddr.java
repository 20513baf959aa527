package com.valrovio.vbroker.ds;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.omg.CORBA.COMM_FAILURE;

/**
 * A host and port: of an agent, a client or a registered server. Fields: UTF host, int port.
 */
public class DSAddr extends DSResource
{
	private String _host;
	private int _port;

	public DSAddr(String host, int port)
	{
		_host = host;
		_port = port;
	}

	/**
	 * Reads the fields in the order write() puts them: UTF host, then int port.
	 */
	DSAddr(IStream is) throws IOException
	{
		_host = is.readUTF();
		_port = is.readInt();
	}

	int kind()
	{
		return 8;
	}

	void write(OStream os) throws IOException
	{
		os.writeUTF(_host);
		os.writeInt(_port);
	}

	/**
	 * Resolves the host on every call; a host that cannot be resolved becomes a CORBA
	 * COMM_FAILURE.
	 */
	public InetAddress inetAddress()
	{
		try
		{
			return InetAddress.getByName(_host);
		}
		catch (UnknownHostException ex)
		{
			throw new COMM_FAILURE(ex.toString());
		}
	}

	public String hostName()
	{
		return _host;
	}

	public int portNumber()
	{
		return _port;
	}

	public String toString()
	{
		return _host + ":" + _port;
	}
}
