package com.valrovio.vbroker.orb;

import org.omg.CORBA.NO_IMPLEMENT;

/**
 * CDR input stream of the ORB (GiopInputStreamImpl; CaffeineInputStream where Java
 * serialization can carry extensible structs).
 */
public abstract class GiopInputStream extends org.omg.CORBA.portable.InputStream
    implements GiopStream {

    /**
     * The readable end of the buffer.
     */
    public abstract int length();

    /**
     * Sets the readable end; bytes past it are not read.
     */
    public abstract void length(int length);

    /**
     * Reads an extensible struct value; className, when not null, names the class it must have.
     * A stream without Java serialization cannot.
     */
    public java.io.Serializable read_estruct(String className) {
        // CaffeineInputStream overrides this.
        throw new NO_IMPLEMENT("Extensible structs need Java serialization");
    }
}
