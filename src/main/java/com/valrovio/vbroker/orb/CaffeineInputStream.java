package com.valrovio.vbroker.orb;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.omg.CORBA.MARSHAL;

/**
 * GIOP input stream for a JDK with serialization: an extensible struct arrives as a
 * Java-serialized value carried in a sequence of octets.
 */
public class CaffeineInputStream extends GiopInputStreamImpl {

    public Serializable read_estruct(String className) {
        // The value is framed as a ulong length followed by that many serialized bytes.
        byte[] data = readByteArray(read_ulong());
        Object value;
        try {
            value = new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
            if (className != null && !Class.forName(className).isInstance(value)) {
                throw new MARSHAL("Extensible struct " + value.getClass().getName() +
                                  " is not a " + className);
            }
        } catch (MARSHAL e) {
            // Rethrown as is, so the class mismatch is not rewrapped by the catch below.
            throw e;
        } catch (Exception e) {
            // Any other failure, such as corrupt bytes or a class that cannot be loaded, becomes
            // MARSHAL.
            throw new MARSHAL("Cannot read extensible struct: " + e);
        }
        return (Serializable)value;
    }
}
