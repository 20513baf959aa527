/*
 * Moves an octet sequence as its count followed by its bytes; read consumes exactly what write
 * emits.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals sequence&lt;octet&gt;: an unsigned long count, then the octets.
 */
public abstract class OctetSequenceHelper
{
    public static byte[] read(InputStream in)
    {
	int length = in.read_ulong();
	// A count above 2^31-1 comes back negative in the int, so it is rejected before the array is
	// allocated.
	if (length < 0)
	    throw new MARSHAL("Invalid sequence length: " + length);
	byte[] value = new byte[length];
	in.read_octet_array(value, 0, length);
	return value;
    }

    public static void write(OutputStream out, byte[] value)
    {
	out.write_ulong(value.length);
	out.write_octet_array(value, 0, value.length);
    }
}
