package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals IDL ContextIdSeq (also the shape of every other sequence of strings here): ulong
 * count, then the strings.
 */
public abstract class ContextIdSeqHelper {

    public static String[] read(InputStream in) {
        // Reads exactly what write writes: count, then that many strings; zero gives an empty
        // array.
        String[] value = new String[in.read_ulong()];
        for (int i = 0; i < value.length; i++)
            value[i] = in.read_string();
        return value;
    }

    public static void write(OutputStream out, String[] value) {
        // The length goes first so read can size its array before the strings.
        out.write_ulong(value.length);
        for (int i = 0; i < value.length; i++)
            out.write_string(value[i]);
    }
}
