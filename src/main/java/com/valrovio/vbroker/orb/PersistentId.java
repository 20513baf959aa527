/*
 * Identifies a named object by repository id and object name. Write puts kind 0 before them, so
 * ObjectId.bytes() can embed the id in a key. The stream constructor reads only the two strings,
 * so its caller must have read the kind already. Equality and hashing use both strings, so ids
 * made from the same pair match in hash tables.
 */
package com.valrovio.vbroker.orb;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Id of a named object (kind 0): repository id and object name. An empty name stands for any
 * object of the type.
 */
public class PersistentId extends ObjectId {

    private String _repId;
    private String _objectName;

    public PersistentId(ORB orb, String repId, String objectName) {
        super(orb);
        _repId = repId;
        _objectName = objectName;
    }

    public PersistentId(ORB orb, InputStream in) {
        super(orb);
        _repId = in.read_string();
        _objectName = in.read_string();
    }

    void write(OutputStream out) {
        out.write_long(0);
        out.write_string(_repId);
        out.write_string(_objectName);
    }

    public String repId() {
        return _repId;
    }

    public String objectName() {
        return _objectName;
    }

    public boolean isPersistent() {
        return true;
    }

    public int hashCode() {
        // XORs the two string hashes; both fields must be non-null here and in equals.
        return _repId.hashCode() ^ _objectName.hashCode();
    }

    public boolean equals(Object o) {
        if (o instanceof PersistentId) {
            PersistentId id = (PersistentId)o;
            return _repId.equals(id._repId) && _objectName.equals(id._objectName);
        }
        return false;
    }

    public String toString() {
        return "PersistentId[repId=" + _repId + ",objectName=" + _objectName + "]";
    }
}
