package com.valrovio.vbroker.ds;

import java.io.IOException;

/**
 * The answer to a DSAMessage; to 6 it is type 5 carrying the agent's DSAddr.
 * Fields: int message number, boolean ok, int type, body.
 */
public class DSAReply extends DSResource
{
	private int _number;
	private boolean _ok;
	private int _type;
	private DSResource _object;

	public DSAReply(DSAMessage msg, boolean ok, int replyType, DSResource messageObject)
	{
		_number = msg.messageNumber();
		_ok = ok;
		_type = replyType;
		_object = messageObject;
	}

	DSAReply(IStream is) throws IOException
	{
		_number = is.readInt();
		_ok = is.readBoolean();
		_type = is.readInt();
		_object = is.read_Resource();
	}

	int kind()
	{
		return 4;
	}

	void write(OStream os) throws IOException
	{
		os.writeInt(_number);
		os.writeBoolean(_ok);
		os.writeInt(_type);
		os.write_Resource(_object);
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

	public DSResource messageObject()
	{
		return _object;
	}

	public String toString()
	{
		return "DSAReply[#" + _number + ",ok=" + _ok + ",type=" + _type + "," + _object + "]";
	}
}
