package com.valrovio.vbroker.debug;

import com.valrovio.vbroker.orb.GiopInputStream;
import com.valrovio.vbroker.orb.GiopOutputStream;

import java.io.IOException;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class InterceptorUtil
{
    /**
     * Reverses byte order, e.g. 0x11223344 becomes 0x44332211. All four bytes are masked, so sign
     * bits do not leak.
     */
    static int swapInPlace(int i)
    {
	return ((i & 0xff) << 24) +
	    (((i >>> 8) & 0xff) << 16) +
	    (((i >>> 16) & 0xff) << 8) +
	    (((i >>> 24) & 0xff));
    }

    static byte[] get_output_bytes(OutputStream os)
    {
	return ((GiopOutputStream)os).toByteArray();
    }

    /**
     * Returns every byte of the stream from offset 0, not just the unread part, and leaves the
     * read position where it was.
     */
    static byte[] get_input_bytes(InputStream is)
    {
	GiopInputStream in = (GiopInputStream)is;
	// we have to jump back and read the whole stream
	int offset = in.offset(); // save current offset
	in.offset(0);		  // go back
	byte[] bytes;
	try {
	    // available() is taken after the rewind, so it counts from the start of the stream.
	    bytes = new byte[in.available()];
	} catch(IOException e) {
	    throw new INTERNAL(e.toString());
	}
	in.read_octet_array(bytes, 0, bytes.length);
	// Restoring the offset matters because later readers continue from the position saved above.
	in.offset(offset);		// now put offset back to normal
	   
	return bytes;
    }

}
