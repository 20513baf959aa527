/*
 * Marshals a LocatorProfileBody as two CDR strings, object name first, then host.
 */
package com.valrovio.vbroker.orb;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Reads and writes LocatorProfileBody as two strings: object name, then host.
 */
public abstract class LocatorProfileBodyHelper {

    public static LocatorProfileBody read(InputStream in) {
        LocatorProfileBody result = new LocatorProfileBody();
        result.object_name = in.read_string();
        result.host = in.read_string();
        return result;
    }

    public static void write(OutputStream out, LocatorProfileBody value) {
        // Write keeps the order read expects, so a body written here reads back unchanged.
        out.write_string(value.object_name);
        out.write_string(value.host);
    }
}
