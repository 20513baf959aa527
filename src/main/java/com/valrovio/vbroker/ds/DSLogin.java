package com.valrovio.vbroker.ds;

import java.io.IOException;

/**
 * Body of a login request: the client's host and UDP port, written as a DSAddr.
 */
public class DSLogin extends DSAddr
{
	public DSLogin(String host, int port)
	{
		super(host, port);
	}

	DSLogin(IStream is) throws IOException
	{
		super(is);
	}

	/**
	 * Kind 5, not DSAddr's 8, so the receiver decodes these same fields as a DSLogin.
	 */
	int kind()
	{
		return 5;
	}

	public String toString()
	{
		return "DSLogin[" + super.toString() + "]";
	}
}
