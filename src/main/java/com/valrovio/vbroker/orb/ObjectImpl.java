package com.valrovio.vbroker.orb;

/**
 * A reference to an object whose interface this ORB has no stub for; it offers the operations of
 * CORBA::Object through its delegate.
 */
public class ObjectImpl extends org.omg.CORBA.portable.ObjectImpl implements OrbObject {

    /**
     * One shared array; _ids returns it as is, so callers must not change it.
     */
    private static final String[] _ids = { ORB.OBJECT_ID };

    /**
     * Nothing to set up: whoever creates the reference gives it its delegate.
     */
    public void init(ORB orb, Object[] args) {
    }

    public String[] _ids() {
        return _ids;
    }
}
