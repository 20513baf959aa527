package com.valrovio.vbroker.activationImpl;

import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.interceptor.ServerInterceptor;
import com.valrovio.vbroker.interceptor.ServerInterceptorFactory;
import com.valrovio.vbroker.orb.ORB;

import org.omg.CORBA.portable.Skeleton;

/**
 * Installed for a server the activation daemon starts for one client only: each connection gets
 * an UnsharedServerInterceptor, which ends the server when its client goes away.
 */
public class UnsharedServerInterceptorFactory implements ServerInterceptorFactory {
    private ORB _orb;
    private Skeleton _skeleton;

    public UnsharedServerInterceptorFactory(ORB orb, Skeleton skeleton) {
	_orb = orb;
	_skeleton = skeleton;
    }

    /**
     * A fresh interceptor per connection, so each keeps its own used flag; the profile is not
     * passed on.
     */
    public ServerInterceptor create(TaggedProfile profile) {
	return new UnsharedServerInterceptor(_orb, _skeleton);
    }
}
