package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;

/**
 * Marshals IDL ContainedSeq: ulong count, then one object reference each.
 */
public abstract class ContainedSeqHelper {

    public static Contained[] read(InputStream in) {
        // The count comes first and sizes the array; zero reads nothing further.
        Contained[] value = new Contained[in.read_ulong()];
        for (int i = 0; i < value.length; i++)
            value[i] = ContainedHelper.read(in);
        return value;
    }
}
