package com.valrovio.vbroker.orb;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Id of an object activated on demand by a service (kind 4): the service name and the id the
 * service gave the object.
 */
public class ServiceId extends ObjectId {

    private String _serviceName;
    private byte[] _id;

    public ServiceId(ORB orb, String serviceName, byte[] id) {
        super(orb);
        _serviceName = serviceName;
        _id = id;
    }

    public ServiceId(ORB orb, InputStream in) {
        super(orb);
        _serviceName = in.read_string();
        // A ulong length, then that many octets, as write puts them.
        _id = new byte[in.read_ulong()];
        in.read_octet_array(_id, 0, _id.length);
    }

    void write(OutputStream out) {
        // Kind 4 marks a ServiceId.
        out.write_long(4);
        out.write_string(_serviceName);
        out.write_ulong(_id.length);
        out.write_octet_array(_id, 0, _id.length);
    }

    public String serviceName() {
        return _serviceName;
    }

    public byte[] id() {
        return _id;
    }

    /**
     * The service activates the object again whenever a request for its key arrives.
     */
    public boolean isPersistent() {
        return true;
    }

    public int hashCode() {
        // Only the length of the id enters the hash; this still agrees with equals, since equal
        // ids have equal lengths.
        return _serviceName.hashCode() ^ _id.length;
    }

    public boolean equals(Object o) {
        if (!(o instanceof ServiceId)) {
            return false;
        }
        ServiceId sid = (ServiceId)o;
        if (!_serviceName.equals(sid._serviceName) || _id.length != sid._id.length) {
            return false;
        }
        // Compared octet by octet, since an array's own equals compares identity.
        for (int i = 0; i < _id.length; i++) {
            if (_id[i] != sid._id[i]) {
                return false;
            }
        }
        return true;
    }

    public String toString() {
        return "ServiceId[serviceName=" + _serviceName + ",id=" + new OctetSequence(_id) + "]";
    }
}
