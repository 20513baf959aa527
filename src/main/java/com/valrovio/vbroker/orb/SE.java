package com.valrovio.vbroker.orb;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * System exceptions on the wire, in the standard form: string repository id
 * "IDL:omg.org/CORBA/<NAME>:1.0", ulong minor code, ulong completion status.
 */
public class SE {

    private static final String PREFIX = "IDL:omg.org/CORBA/";
    private static final String SUFFIX = ":1.0";

    /**
     * Reads a system exception. An id that names no org.omg.CORBA system exception gives UNKNOWN
     * with the id as its message.
     */
    public static SystemException read(InputStream in) {
        String id = in.read_string();
        int minor = in.read_ulong();
        CompletionStatus completed = CompletionStatus.from_int(in.read_ulong());
        SystemException ex;
        try {
            // Ids outside the omg.org CORBA form take the same UNKNOWN path as unknown class
            // names.
            if (!id.startsWith(PREFIX) || !id.endsWith(SUFFIX)) {
                throw new ClassNotFoundException(id);
            }
            // Example: IDL:omg.org/CORBA/BAD_PARAM:1.0 gives BAD_PARAM, loaded as
            // org.omg.CORBA.BAD_PARAM.
            String name = id.substring(PREFIX.length(), id.length() - SUFFIX.length());
            ex = (SystemException)Class.forName("org.omg.CORBA." + name).newInstance();
        } catch (Exception e) {
            ex = new UNKNOWN(id);
        }
        // The minor code and completion status are kept even when the id was not recognised.
        ex.minor = minor;
        ex.completed = completed;
        return ex;
    }

    public static void write(OutputStream out, SystemException ex) {
        String name = ex.getClass().getName();
        // Example: org.omg.CORBA.COMM_FAILURE is written as IDL:omg.org/CORBA/COMM_FAILURE:1.0.
        out.write_string(PREFIX + name.substring(name.lastIndexOf('.') + 1) + SUFFIX);
        out.write_ulong(ex.minor);
        out.write_ulong(ex.completed.value());
    }
}
