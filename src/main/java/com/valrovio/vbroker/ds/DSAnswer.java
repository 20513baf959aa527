/*
 * Holds the state and wire layout shared by both answer kinds: number, ok flag, type and body. The
 * stream constructor reads these fields in exactly the order write emits them. The number is
 * copied from the answered message, so requestNumber pairs an answer with its message.
 */
package com.valrovio.vbroker.ds;

import java.io.IOException;

/**
 * What DSReply and DSAReply share. Fields: int message number, boolean ok, int type, body.
 */
public abstract class DSAnswer extends DSResource
{
	private int _number;
	private boolean _ok;
	private int _type;
	DSResource _body;

	DSAnswer(DSMessage msg, boolean ok, int type, DSResource body)
	{
		// Copying the message's number is what lets the receiver match this answer to the request
		// it sent.
		_number = msg.messageNumber();
		_ok = ok;
		_type = type;
		_body = body;
	}

	DSAnswer(IStream is) throws IOException
	{
		_number = is.readInt();
		_ok = is.readBoolean();
		_type = is.readInt();
		// The body may decode as null when its kind octet is 0.
		_body = is.read_Resource();
	}

	void write(OStream os) throws IOException
	{
		os.writeInt(_number);
		os.writeBoolean(_ok);
		os.writeInt(_type);
		os.write_Resource(_body);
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

	public String toString()
	{
		String name = getClass().getName();
		// The package is stripped: an ok answer numbered 3 with type 5 and no body prints
		// DSReply[#3,ok=true,type=5,null].
		return name.substring(name.lastIndexOf('.') + 1) + "[#" + _number + ",ok=" + _ok + ",type=" + _type + "," + _body + "]";
	}
}
