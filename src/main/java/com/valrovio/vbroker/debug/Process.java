package com.valrovio.vbroker.debug;

/**
 * A debuggable process, as the debugger calls back on it.
 */
public interface Process extends org.omg.CORBA.Object {

    /**
     * The skeleton writes this as a ulong count followed by each reference.
     */
    org.omg.CORBA.Object[] all_objects();

    /**
     * Sets the ORB's debug output on or off and returns the previous setting.
     */
    boolean set_verbose_mode(boolean verbose);
}
