package com.valrovio.vbroker.orb;

/**
 * A class the ORB creates through its class table (ORB.create); init runs right after the
 * no-argument constructor with the arguments the creator gave.
 */
public interface OrbObject {

    /**
     * Implementations that need no arguments ignore args, as ObjectImpl and PrincipalImpl do.
     */
    public void init(ORB orb, Object[] args);
}
