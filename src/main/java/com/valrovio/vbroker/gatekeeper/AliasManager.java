package com.valrovio.vbroker.gatekeeper;

import com.valrovio.vbroker.IOP.IOR;

/**
 * The gatekeeper's own object, named by ORBgatekeeperIOR; its clients reach it directly. It
 * locates named objects for them, and gives aliases: an object's IOR with the host and port of
 * each IIOP profile replaced by a gatekeeper address that passes the messages on to the object.
 */
public interface AliasManager extends org.omg.CORBA.Object {

    /**
     * Called by BridgeEx.bind with the type id and the object name and host taken from a locator
     * profile.
     */
    IOR locate(String repId, String object_name, String host);

    IOR alias(IOR target);
}
