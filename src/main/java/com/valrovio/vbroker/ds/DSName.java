package com.valrovio.vbroker.ds;

import java.io.IOException;

/**
 * A name known to the agent, with an optional user attribute; a registered name carries the
 * object's stringified IOR as a DSName attribute. Fields: UTF name, user attribute resource.
 */
public class DSName extends DSResource
{
	private DSString _name;
	private DSName _userAttr;

	public DSName(String name)
	{
		this(name, null);
	}

	public DSName(String name, DSName userAttr)
	{
		_name = new DSString(name);
		_userAttr = userAttr;
	}

	DSName(IStream is) throws IOException
	{
		_name = new DSString(is.readUTF());
		// The attribute is read as any resource and then cast, so a kind other than 0 or 6 throws
		// ClassCastException.
		_userAttr = (DSName)is.read_Resource();
	}

	int kind()
	{
		return 6;
	}

	void write(OStream os) throws IOException
	{
		// Only the text is written, as UTF; reading wraps it in a new DSString.
		os.writeUTF(_name.string());
		os.write_Resource(_userAttr);
	}

	public DSString name()
	{
		return _name;
	}

	public Object userAttrObj()
	{
		return _userAttr;
	}

	public String toString()
	{
		return "DSName[" + _name + (_userAttr == null ? "" : "," + _userAttr) + "]";
	}
}
