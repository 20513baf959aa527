package com.valrovio.vbroker.ds;

import java.io.IOException;

/**
 * The answer to a DSAMessage; to 6 it is type 5 carrying the agent's DSAddr.
 */
public class DSAReply extends DSAnswer
{
	public DSAReply(DSAMessage msg, boolean ok, int replyType, DSResource messageObject)
	{
		super(msg, ok, replyType, messageObject);
	}

	DSAReply(IStream is) throws IOException
	{
		super(is);
	}

	/**
	 * Kind octet 4; it must match the case in IStream.read_Resource that builds a DSAReply.
	 */
	int kind()
	{
		return 4;
	}

	public DSResource messageObject()
	{
		return _body;
	}
}
