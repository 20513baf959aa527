/*
 * An object id identified only by an int server id. The ORB-only constructor takes the next value
 * of a class-wide counter, and the stream constructor restores a written id. equals and hashCode
 * both use only that id, so ids read from a stream match those created locally.
 */
package com.valrovio.vbroker.orb;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class KeyId extends ObjectId
{

    protected int _serverId;
    private static int _counter;

    public KeyId(ORB orb)
    {
        super(orb);
        // Locks on the class because the counter is static; the first id issued is 1.
        synchronized (KeyId.class)
        {
            _serverId = ++_counter;
        }
    }

    public KeyId(ORB orb, InputStream in)
    {
        super(orb);
        _serverId = in.read_long();
    }

    void write(OutputStream out)
    {
        // Writes the constant 3 before the id; the stream constructor reads only the id, so the
        // caller must consume that leading value first.
        out.write_long(3);
        out.write_long(_serverId);
    }

    public int key()
    {
        return _serverId;
    }


    public int hashCode()
    {
        return _serverId;
    }

    public boolean equals(Object o)
    {
        if (o instanceof KeyId)
        {
            KeyId id = (KeyId)o;
            if (_serverId != id._serverId)
            {
                return false;
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    public String toString()
    {
        return new StringBuffer("KeyId[serverId=")
            .append(_serverId)
            .append("]").toString();
    }
}
