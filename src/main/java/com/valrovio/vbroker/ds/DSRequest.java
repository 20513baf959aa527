package com.valrovio.vbroker.ds;

import java.io.IOException;

/**
 * A request to the agent, or from the agent to a client: 0 login, 2 are you alive, 3 look up a
 * name, 5 register, 6 unregister, 10 logout.
 */
public class DSRequest extends DSMessage
{
	public DSRequest(int requestType, DSResource body)
	{
		super(requestType, body);
	}

	DSRequest(IStream is) throws IOException
	{
		super(is);
	}

	/**
	 * Kind octet 1; it has to stay equal to the case in IStream.read_Resource that builds a
	 * DSRequest.
	 */
	int kind()
	{
		return 1;
	}

	public int requestType()
	{
		return _type;
	}
}
