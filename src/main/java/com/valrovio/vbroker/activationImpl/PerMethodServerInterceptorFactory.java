package com.valrovio.vbroker.activationImpl;

import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.interceptor.ServerInterceptor;
import com.valrovio.vbroker.interceptor.ServerInterceptorFactory;
import com.valrovio.vbroker.orb.ORB;

/**
 * Installed for a server the activation daemon starts once per method call: each connection gets
 * a PerMethodServerInterceptor, which ends the server after the call.
 */
public class PerMethodServerInterceptorFactory implements ServerInterceptorFactory {
    private ORB _orb;
    private boolean _debug;
    private int _pid;

    public PerMethodServerInterceptorFactory(ORB orb, boolean debug, int pid) {
	_orb = orb;
	_debug = debug;
	_pid = pid;
    }

    /**
     * A new interceptor per connection, each given that connection's profile along with the shared
     * ORB, debug flag and pid.
     */
    public ServerInterceptor create(TaggedProfile profile) {
	return new PerMethodServerInterceptor(_orb, _debug, _pid, profile);
    }
}
