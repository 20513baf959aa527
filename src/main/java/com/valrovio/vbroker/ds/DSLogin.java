package com.valrovio.vbroker.ds;

import java.io.IOException;

/**
 * Body of a login request: the client's host and UDP port. Fields: UTF host, int port.
 */
public class DSLogin extends DSResource
{
	private String _host;
	private int _port;

	public DSLogin(String host, int port)
	{
		_host = host;
		_port = port;
	}

	DSLogin(IStream is) throws IOException
	{
		_host = is.readUTF();
		_port = is.readInt();
	}

	int kind()
	{
		return 5;
	}

	void write(OStream os) throws IOException
	{
		os.writeUTF(_host);
		os.writeInt(_port);
	}

	public String toString()
	{
		return "DSLogin[" + _host + ":" + _port + "]";
	}
}
