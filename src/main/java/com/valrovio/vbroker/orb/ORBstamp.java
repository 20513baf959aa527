package com.valrovio.vbroker.orb;

public class ORBstamp
{
	private static final int _evalStampStringLength;	// The length of the stamp of runtime vbj
	private static final String _evalStampString;		// The stamp of runtime vbj

	static
	{
		_evalStampStringLength = "".length();
		_evalStampString = "";
	}

	public static String getStampString()
	{
		return _evalStampString;
	}

	public static int getStampStringLength()
	{
		return _evalStampStringLength;
	}

	public static boolean checkStampStringLength()
	{
		if(_evalStampString.length() == _evalStampStringLength)
			return false;
		return true;
	}
}
