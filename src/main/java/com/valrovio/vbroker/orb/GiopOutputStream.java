package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.interceptor.Closure;

import org.omg.CORBA.NO_IMPLEMENT;

/**
 * CDR output stream of the ORB (GiopOutputStreamImpl; CaffeineOutputStream where Java
 * serialization can carry extensible structs). A request stream also carries its header, the
 * interceptor closure and the connection it goes out on.
 */
public abstract class GiopOutputStream extends org.omg.CORBA.portable.OutputStream
    implements GiopStream {

    /**
     * A copy of the bytes written so far.
     */
    public abstract byte[] toByteArray();

    /**
     * Null for other messages, and after newMessage resets a reused stream.
     */
    public abstract RequestHeader request();

    public abstract void request(RequestHeader request);

    public abstract Closure closure();

    public abstract void closure(Closure closure);

    /**
     * Also cleared when newMessage reuses the stream.
     */
    public abstract GiopConnection connection();

    public abstract void connection(GiopConnection connection);

    /**
     * Writes an extensible struct value; className, when not null, names the class it must have.
     * A stream without Java serialization cannot.
     */
    public void write_estruct(java.io.Serializable value, String className) {
        // CaffeineOutputStream overrides this.
        throw new NO_IMPLEMENT("Extensible structs need Java serialization");
    }
}
