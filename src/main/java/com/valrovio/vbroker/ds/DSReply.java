package com.valrovio.vbroker.ds;

import java.io.IOException;

/**
 * The answer to a DSRequest: its type is the request's type plus 2 (login 2, alive 4, lookup 5,
 * registered 7, unregistered 8, logout 12). Fields: int request number, boolean ok, int type,
 * body (the DSProvider found by a lookup).
 */
public class DSReply extends DSResource
{
	private int _number;
	private boolean _ok;
	private int _type;
	private DSResource _reply;

	/**
	 * A successful answer without body, as a client gives to the agent's requests.
	 */
	public DSReply(DSRequest req)
	{
		this(req, true, null);
	}

	public DSReply(DSRequest req, boolean ok, DSResource reply)
	{
		_number = req.messageNumber();
		_ok = ok;
		_type = req.requestType() + 2;
		_reply = reply;
	}

	DSReply(IStream is) throws IOException
	{
		_number = is.readInt();
		_ok = is.readBoolean();
		_type = is.readInt();
		_reply = is.read_Resource();
	}

	int kind()
	{
		return 2;
	}

	void write(OStream os) throws IOException
	{
		os.writeInt(_number);
		os.writeBoolean(_ok);
		os.writeInt(_type);
		os.write_Resource(_reply);
	}

	public int requestNumber()
	{
		return _number;
	}

	public boolean ok()
	{
		return _ok;
	}

	public int replyType()
	{
		return _type;
	}

	public DSResource reply()
	{
		return _reply;
	}

	public String toString()
	{
		return "DSReply[#" + _number + ",ok=" + _ok + ",type=" + _type + "," + _reply + "]";
	}
}
