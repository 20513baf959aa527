package com.valrovio.vbroker.orb;

import org.omg.CORBA.Principal;

/**
 * A Principal: the caller's name as opaque octets. Two principals are equal when their names
 * hold the same octets.
 */
public class PrincipalImpl extends Principal implements OrbObject {

    /**
     * Starts as an empty array so that equals and hashCode work before a name is set.
     */
    private byte[] _name = new byte[0];

    /**
     * The name starts empty; ORB.create_Principal sets it.
     */
    public void init(ORB orb, Object[] args) {
    }

    public byte[] name() {
        return _name;
    }

    public void name(byte[] value) {
        _name = value;
    }

    public boolean equals(Object o) {
        if (!(o instanceof Principal)) {
            return false;
        }
        // Compares by name octets with any Principal, not only a PrincipalImpl.
        byte[] other = ((Principal)o).name();
        if (other.length != _name.length) {
            return false;
        }
        for (int i = 0; i < _name.length; i++) {
            if (_name[i] != other[i]) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        int h = 0;
        for (int i = 0; i < _name.length; i++) {
            // A 31-based polynomial over the octets, so equal names give equal hashes; an empty
            // name hashes to 0.
            h = 31 * h + _name[i];
        }
        return h;
    }

    public String toString() {
        return "org.omg.CORBA.Principal[" + new OctetSequence(_name) + "]";
    }
}
