package com.valrovio.vbroker.ds;

import java.io.IOException;

/**
 * A message about the agents themselves: 6 where is the agent (answered by a DSAReply), 7 this
 * provider failed (not answered). Fields: int number, int type, body.
 */
public class DSAMessage extends DSResource
{
	private int _number;
	private int _type;
	private DSResource _body;

	public DSAMessage(int type, DSResource body)
	{
		_number = DSUser.counter();
		_type = type;
		_body = body;
	}

	DSAMessage(IStream is) throws IOException
	{
		_number = is.readInt();
		_type = is.readInt();
		_body = is.read_Resource();
	}

	int kind()
	{
		return 3;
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

	public int messageType()
	{
		return _type;
	}

	public DSResource body()
	{
		return _body;
	}

	public String toString()
	{
		return "DSAMessage[#" + _number + ",type=" + _type + "," + _body + "]";
	}
}
