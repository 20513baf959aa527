/*
 * Serializes the value into a byte buffer first, then writes it as a ulong length followed by that
 * many octets, the layout CaffeineInputStream.read_estruct reads back.
 */
package com.valrovio.vbroker.orb;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;

/**
 * GIOP output stream for a JDK with serialization: an extensible struct goes out as a
 * Java-serialized value carried in a sequence of octets.
 */
public class CaffeineOutputStream extends GiopOutputStreamImpl {

    public void write_estruct(Serializable value, String className) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            // A null className skips the check; a value of the wrong class fails with BAD_PARAM
            // before anything is serialized.
            if (className != null && !Class.forName(className).isInstance(value)) {
                throw new BAD_PARAM("Extensible struct " + value.getClass().getName() +
                                    " is not a " + className);
            }
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
        } catch (IOException e) {
            throw new MARSHAL("Cannot write extensible struct: " + e);
        } catch (ClassNotFoundException e) {
            throw new BAD_PARAM("Unknown class " + className);
        }
        // Length and octets are written only after serialization finished, so a failure leaves the
        // stream as it was.
        byte[] data = bytes.toByteArray();
        write_ulong(data.length);
        write_octet_array(data, 0, data.length);
    }
}
