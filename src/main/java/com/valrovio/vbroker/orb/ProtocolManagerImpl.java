/*
 * Picks a protocol from a fixed list of profile kinds, which init fills with one entry, the IIOP
 * kind from the ORB's class table. For an IOR, profiles are tried in order and the first one
 * answered decides.
 */
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.TaggedProfile;

/**
 * The protocol manager with the profile kinds of this ORB: IIOP.
 */
public class ProtocolManagerImpl implements ProtocolManager, OrbObject {

    private ProtocolManager.Profile[] _profiles;

    public void init(ORB orb, Object[] args) {
        _profiles = new ProtocolManager.Profile[] {
            (ProtocolManager.Profile)orb.create(ORB.Class_IiopProtocol)
        };
    }

    public ProtocolManager.Protocol getProtocol(IOR ior) {
        for (int i = 0; i < ior.profiles.length; i++) {
            ProtocolManager.Protocol p = getProtocol(ior.profiles[i]);
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    public ProtocolManager.Protocol getProtocol(TaggedProfile profile) {
        for (int i = 0; i < _profiles.length; i++) {
            // The first kind supporting the tag decides, even if its getProtocol returns null;
            // later kinds are not tried.
            if (_profiles[i].supports(profile.tag)) {
                return _profiles[i].getProtocol(profile);
            }
        }
        return null;
    }
}
