/*
 * Converts between an InterfaceDef array and its sequence form, count first, with
 * InterfaceDefHelper handling each reference.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals IDL InterfaceDefSeq: ulong count, then one object reference each.
 */
public abstract class InterfaceDefSeqHelper {

    public static InterfaceDef[] read(InputStream in) {
        InterfaceDef[] value = new InterfaceDef[in.read_ulong()];
        for (int i = 0; i < value.length; i++)
            value[i] = InterfaceDefHelper.read(in);
        return value;
    }

    public static void write(OutputStream out, InterfaceDef[] value) {
        // Writes the array length as the count, so read allocates exactly that many entries before
        // reading each reference.
        out.write_ulong(value.length);
        for (int i = 0; i < value.length; i++)
            InterfaceDefHelper.write(out, value[i]);
    }
}
