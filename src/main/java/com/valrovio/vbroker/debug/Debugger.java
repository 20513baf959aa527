package com.valrovio.vbroker.debug;

/**
 * The debugger ("vbdebug") that debuggable processes register with and report each GIOP request
 * and reply to, as the raw message bytes. Every operation is two-way: a report stopped at a
 * breakpoint gets its reply only when the process is let go.
 */
public interface Debugger extends org.omg.CORBA.Object {

    void register_me(Process process, String name);

    void send_request(Process process, org.omg.CORBA.Object target, byte[] buffer);

    void receive_request(Process process, org.omg.CORBA.Object target, byte[] buffer);

    /**
     * Reply reports take the operation as a separate argument because a reply header does not name
     * it.
     */
    void send_reply(Process process, org.omg.CORBA.Object target, String operation,
		    byte[] buffer);

    void receive_reply(Process process, org.omg.CORBA.Object target, String operation,
		       byte[] buffer);
}
