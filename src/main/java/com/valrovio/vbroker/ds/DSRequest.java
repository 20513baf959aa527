package com.valrovio.vbroker.ds;

import java.io.IOException;

/**
 * A request to the agent, or from the agent to a client: 0 login, 2 are you alive, 3 look up a
 * name, 5 register, 6 unregister, 10 logout. Fields: int number, int type, body.
 */
public class DSRequest extends DSResource
{
	private int _number;
	private int _type;
	private DSResource _body;

	public DSRequest(int requestType, DSResource body)
	{
		_number = DSUser.counter();
		_type = requestType;
		_body = body;
	}

	DSRequest(IStream is) throws IOException
	{
		_number = is.readInt();
		_type = is.readInt();
		_body = is.read_Resource();
	}

	int kind()
	{
		return 1;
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

	public int requestType()
	{
		return _type;
	}

	public DSResource body()
	{
		return _body;
	}

	public String toString()
	{
		return "DSRequest[#" + _number + ",type=" + _type + "," + _body + "]";
	}
}
