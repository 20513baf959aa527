/*
 * Wraps one received datagram and rebuilds a resource tree from it. read_Resource reads the kind
 * octet and hands the stream to that kind's constructor, which reads its own fields and may call
 * read_Resource again for nested bodies.
 */
package com.valrovio.vbroker.ds;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;

/**
 * Decodes the message of one datagram, as OStream encodes it.
 */
public class IStream extends DataInputStream
{
	public IStream(DatagramPacket pkt)
	{
		// Only the filled part of the packet buffer, from its offset for its length, is read.
		super(new ByteArrayInputStream(pkt.getData(), pkt.getOffset(), pkt.getLength()));
	}

	public DSResource read_Resource() throws IOException
	{
		// readByte is signed, so any octet above 127 comes back negative and falls to the default
		// case.
		int kind = readByte();
		switch (kind)
		{
		// Kind 0 is how OStream writes a null resource.
		case 0:
			return null;
		case 1:
			return new DSRequest(this);
		case 2:
			return new DSReply(this);
		case 3:
			return new DSAMessage(this);
		case 4:
			return new DSAReply(this);
		case 5:
			return new DSLogin(this);
		case 6:
			return new DSName(this);
		case 7:
			return new DSProvider(this);
		case 8:
			return new DSAddr(this);
		default:
			throw new IOException("Unknown DS resource kind: " + kind);
		}
	}
}
