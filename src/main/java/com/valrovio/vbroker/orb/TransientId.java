/*
 * Identifies a transient object by repository id, server id and creation time, and moves these to
 * and from CORBA streams. An id is either built fresh, stamped with the current time, or read back
 * in the order write emits after its leading marker; equals and hashCode use the same three
 * fields, so ids work as hashtable keys.
 */
package com.valrovio.vbroker.orb;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class TransientId
    extends KeyId {

    private int _creationTime;
    private String _repId;

    /*
      Constructor
    */
    public
        TransientId(ORB orb, String repId) {
        super (orb);
        _repId = repId;
        // The cast keeps only the low 32 bits of the millisecond clock, matching the 32-bit long
        // that write puts on the stream.
        _creationTime = (int)System.currentTimeMillis();
    }

    /*
      Constructor
    */
    public
        TransientId(ORB orb, InputStream input) {
        super(orb);
        _repId = input.read_string();
        _serverId = input.read_long();
        _creationTime = input.read_long();
    }

    /*
      Write object to output stream.
    */
    public void
        write(OutputStream output) {
        // The stream constructor starts reading at the repository id, not at this marker.
        output.write_long(1); // Transient poa
        output.write_string(_repId);
        output.write_long(_serverId);
        output.write_long(_creationTime);
    }

    /*
      Return repository id associated with transient id
    */
    public String
        repId() {
        return _repId;
    }
    
    /*
      Hashcode - used for hashtables
    */
    public int
        hashCode() {
        // Built from the same three fields that equals compares, so equal ids always hash alike.
        return _serverId ^ _creationTime ^ _repId.hashCode();
    }


    /*
      Equals - Checks for transient id equality.
    */
    public boolean
        equals(Object object) {
        if (object instanceof TransientId) {
            TransientId transientId = (TransientId) object;
            return ((_serverId == transientId._serverId) &&
                    (_creationTime == transientId._creationTime) &&
                    (_repId.equals(transientId._repId)));
        }
        return false;
    }

    /*
      The string representation is only for debugging
    */
    public String
        toString() {
        return new StringBuffer("TransientId[repId=").append(_repId)
            .append(",serverId=").append(_serverId)
            .append(",creationTime=").append(_creationTime)
            .append("]").toString();
    }

}
