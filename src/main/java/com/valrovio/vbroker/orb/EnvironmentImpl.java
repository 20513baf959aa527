package com.valrovio.vbroker.orb;

import org.omg.CORBA.Environment;

/**
 * Holds at most one exception.
 */
public class EnvironmentImpl extends Environment implements OrbObject {

    private Exception _exception;

    /**
     * A new environment holds no exception; nothing else to set up.
     */
    public void init(ORB orb, Object[] args) {
    }

    public void exception(Exception except) {
        // Replaces any earlier exception; null clears it.
        _exception = except;
    }

    public Exception exception() {
        return _exception;
    }
}
