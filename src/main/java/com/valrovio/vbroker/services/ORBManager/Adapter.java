package com.valrovio.vbroker.services.ORBManager;

/**
 * Manages one object adapter of a server: its attributes, its persistent objects and its id.
 */
public interface Adapter extends AttributeSet {

    /**
     * Returned to clients as a sequence of object references.
     */
    org.omg.CORBA.Object[] persistent_objects();

    /**
     * Read-only IDL attribute; the skeleton serves it as operation _get_adapter_id.
     */
    String adapter_id();
}
