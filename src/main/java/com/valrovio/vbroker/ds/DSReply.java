package com.valrovio.vbroker.ds;

import java.io.IOException;

/**
 * The answer to a DSRequest: its type is the request's type plus 2 (login 2, alive 4, lookup 5,
 * registered 7, unregistered 8, logout 12); its body is the DSProvider found by a lookup.
 */
public class DSReply extends DSAnswer
{
	/**
	 * A successful answer without body, as a client gives to the agent's requests.
	 */
	public DSReply(DSRequest req)
	{
		this(req, true, null);
	}

	public DSReply(DSRequest req, boolean ok, DSResource reply)
	{
		// The reply type is always the request type plus 2: a lookup (3) is answered as 5, a
		// logout (10) as 12.
		super(req, ok, req.requestType() + 2, reply);
	}

	DSReply(IStream is) throws IOException
	{
		super(is);
	}

	int kind()
	{
		return 2;
	}

	public DSResource reply()
	{
		return _body;
	}
}
