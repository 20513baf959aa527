package com.valrovio.vbroker.ds;

/**
 * The text of a DSName.
 */
public class DSString
{
	private String _string;

	/**
	 * Package-private, so only classes of this package, such as DSName, create these.
	 */
	DSString(String string)
	{
		_string = string;
	}

	public String string()
	{
		return _string;
	}

	public String toString()
	{
		return _string;
	}
}
