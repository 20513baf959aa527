/*
 * Converts between an ExceptionDef array and its sequence form, count first, with
 * ExceptionDefHelper handling each reference.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals IDL ExceptionDefSeq: ulong count, then one object reference each.
 */
public abstract class ExceptionDefSeqHelper {

    public static ExceptionDef[] read(InputStream in) {
        // The array is sized from the count before any element is read; a count of zero gives an
        // empty array.
        ExceptionDef[] value = new ExceptionDef[in.read_ulong()];
        for (int i = 0; i < value.length; i++)
            value[i] = ExceptionDefHelper.read(in);
        return value;
    }

    public static void write(OutputStream out, ExceptionDef[] value) {
        out.write_ulong(value.length);
        for (int i = 0; i < value.length; i++)
            ExceptionDefHelper.write(out, value[i]);
    }
}
