package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.TaggedProfile;

/**
 * GIOP over TCP/IP: profiles (tag 0) whose body holds the host, port and object key.
 */
public interface IiopProtocol extends GiopProtocol {

    /**
     * Decodes host, port and object key from a tag-0 profile; taggedProfile does the reverse.
     */
    public ProfileBody profileBody(TaggedProfile profile);

    public TaggedProfile taggedProfile(ProfileBody body);

    /**
     * The port of the body as an unsigned number.
     */
    public int port(ProfileBody body);
}
