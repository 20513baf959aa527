package com.valrovio.vbroker.ds;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.omg.CORBA.INTERNAL;

/**
 * Encodes one message into one datagram: big-endian, strings as UTF, every resource as its kind
 * octet (0 null, 1 DSRequest, 2 DSReply, 3 DSAMessage, 4 DSAReply, 5 DSLogin, 6 DSName,
 * 7 DSProvider, 8 DSAddr) followed by its fields.
 */
public class OStream extends DataOutputStream
{
	public OStream()
	{
		// Everything is written to memory; flush() sends the whole buffer as one datagram.
		super(new ByteArrayOutputStream());
	}

	public void write_Resource(DSResource r)
	{
		try
		{
			// A null resource is a lone 0 octet, which IStream reads back as null.
			if (r == null)
			{
				writeByte(0);
			}
			else
			{
				writeByte(r.kind());
				r.write(this);
			}
		}
		catch (IOException ex)
		{
			// writing to a byte array does not fail
			throw new INTERNAL(ex.toString());
		}
	}

	/**
	 * Sends what was written as one datagram. A failed send counts as a lost datagram, which the
	 * sender's retries and timeouts handle.
	 */
	public void flush(DatagramSocket socket, InetAddress addr, int port)
	{
		// The buffer is never cleared, so a second flush sends the earlier bytes again along with
		// any new ones; use one OStream per message.
		byte[] buf = ((ByteArrayOutputStream)out).toByteArray();
		try
		{
			socket.send(new DatagramPacket(buf, buf.length, addr, port));
		}
		catch (IOException ex)
		{
			if (DSUser.debug)
				System.out.println("OStream.flush: " + ex);
		}
	}
}
