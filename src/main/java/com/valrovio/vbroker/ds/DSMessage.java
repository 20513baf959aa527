/*
 * Holds the state and wire layout shared by both message kinds: number, type and body. write emits
 * them in the same order the stream constructor reads them. A new message draws its number from
 * DSUser.counter, and answers copy that number back.
 */
package com.valrovio.vbroker.ds;

import java.io.IOException;

/**
 * What DSRequest and DSAMessage share. Fields: int number, int type, body.
 */
public abstract class DSMessage extends DSResource
{
	private int _number;
	/**
	 * Package-visible so that the subclasses' requestType and messageType can return it.
	 */
	int _type;
	private DSResource _body;

	DSMessage(int type, DSResource body)
	{
		_number = DSUser.counter();
		_type = type;
		_body = body;
	}

	DSMessage(IStream is) throws IOException
	{
		_number = is.readInt();
		// This read order must stay in step with write, or the type and body of every message
		// shift.
		_type = is.readInt();
		_body = is.read_Resource();
	}

	void write(OStream os) throws IOException
	{
		os.writeInt(_number);
		os.writeInt(_type);
		os.write_Resource(_body);
	}

	public int messageNumber()
	{
		return _number;
	}

	public DSResource body()
	{
		return _body;
	}

	public String toString()
	{
		String name = getClass().getName();
		return name.substring(name.lastIndexOf('.') + 1) + "[#" + _number + ",type=" + _type + "," + _body + "]";
	}
}
