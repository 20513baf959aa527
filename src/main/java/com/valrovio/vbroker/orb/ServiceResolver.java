package com.valrovio.vbroker.orb;

/**
 * Finds a service object for an ORB, as ORB.interface_repository loads one by class name.
 */
public interface ServiceResolver {

    /**
     * Returns Object, so one interface can serve any kind of service.
     */
    public Object resolve(ORB orb);
}
