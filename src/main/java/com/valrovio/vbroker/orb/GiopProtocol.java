package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.TaggedProfile;

/**
 * A protocol that carries GIOP messages.
 */
public interface GiopProtocol extends ProtocolManager.Protocol {

    /**
     * The object key the profile addresses.
     */
    public byte[] objectKey(TaggedProfile profile);

    /**
     * The adapter wraps each accepted connection in GIOP through this factory.
     */
    public GiopConnectionFactory giopConnectionFactory();
}
