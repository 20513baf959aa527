package com.valrovio.vbroker.interceptor;

import com.valrovio.vbroker.IOP.TaggedProfile;

/**
 * Gives each new server connection its interceptor, or null for none; profile is the
 * listening endpoint of the adapter that accepted it.
 */
public interface ServerInterceptorFactory {

    /**
     * The returned interceptor serves every locate and request of that one connection.
     */
    ServerInterceptor create(TaggedProfile profile);
}
