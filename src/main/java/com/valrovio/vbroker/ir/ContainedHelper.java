package com.valrovio.vbroker.ir;

import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals references to this repository's Contained objects.
 */
public abstract class ContainedHelper {

    public static void write(OutputStream os, Contained value) {
        // Writes only the object reference, not the definition's contents.
        os.write_Object(value);
    }
}
