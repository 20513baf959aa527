package com.valrovio.vbroker.ds;

import java.io.IOException;

/**
 * A message about the agents themselves: 6 where is the agent (answered by a DSAReply), 7 this
 * provider failed (not answered).
 */
public class DSAMessage extends DSMessage
{
	public DSAMessage(int type, DSResource body)
	{
		super(type, body);
	}

	DSAMessage(IStream is) throws IOException
	{
		super(is);
	}

	/**
	 * Kind octet 3; IStream.read_Resource decodes 3 back into this class.
	 */
	int kind()
	{
		return 3;
	}

	public int messageType()
	{
		return _type;
	}
}
