package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.IOR;

/**
 * The object of a request is served elsewhere: the reply forwards the client to ior.
 */
public class LocationForwardException extends Exception {

    /**
     * The reference the client should send the request to instead.
     */
    public IOR ior;

    public LocationForwardException(IOR ior) {
        this.ior = ior;
    }
}
