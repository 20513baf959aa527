package com.valrovio.vbroker.ds;

import java.io.IOException;

/**
 * Base of the messages exchanged with the directory agent and of their bodies. On the wire a
 * resource is its kind octet followed by its fields (see IStream and OStream).
 */
public abstract class DSResource
{
	/**
	 * The octet OStream writes before the fields; it must be unique and known to IStream.
	 */
	abstract int kind();

	abstract void write(OStream os) throws IOException;
}
