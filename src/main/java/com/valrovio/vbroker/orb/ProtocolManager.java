package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.TaggedProfile;

/**
 * Finds the protocol that can carry calls to a reference or serve an endpoint.
 */
public interface ProtocolManager {

    /**
     * The protocol of the first profile of ior that an installed profile kind supports, or null.
     */
    public Protocol getProtocol(IOR ior);

    /**
     * The protocol for profile, or null when no installed profile kind supports its tag.
     */
    public Protocol getProtocol(TaggedProfile profile);

    /**
     * A protocol: it makes the stub delegates of the references it carries, the transport
     * connections, and the adapters that serve requests arriving over them.
     */
    public interface Protocol {

        /**
         * Makes the delegate through which obj sends its calls to ior.
         */
        public Delegate createStubDelegate(org.omg.CORBA.Object obj, IOR ior);

        public ConnectionFactory connectionFactory();

        public ProtocolAdapter createProtocolAdapter(Adapter adapter);
    }

    /**
     * A kind of tagged profile and the protocols reached through it; components of the profile
     * may select other protocols.
     */
    public interface Profile {

        /**
         * Lets the manager choose this profile kind by tag before it asks for a protocol.
         */
        public boolean supports(int tag);

        /**
         * ProtocolManagerImpl calls this only after supports accepted the tag.
         */
        public Protocol getProtocol(TaggedProfile profile);

        /**
         * A protocol selected by a tagged component of the profile.
         */
        public interface Component {
        }
    }
}
