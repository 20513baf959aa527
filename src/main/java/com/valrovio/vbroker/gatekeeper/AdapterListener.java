package com.valrovio.vbroker.gatekeeper;

import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.orb.Adapter;
import com.valrovio.vbroker.orb.NormalAdapterListener;
import com.valrovio.vbroker.orb.ORB;

/**
 * The adapter listener of an ORB behind a gatekeeper: it listens as usual, but gives the adapter
 * the gatekeeper's alias of its endpoint, so its object references (callbacks) lead through
 * the gatekeeper.
 */
public class AdapterListener extends NormalAdapterListener {

    private ORB _orb;
    private TaggedProfile _endpoint;

    public void init(ORB orb, Object[] args) {
	super.init(orb, args);
	_orb = orb;
    }

    public void listen(Adapter adapter, TaggedProfile taggedProfile) {
	super.listen(adapter, taggedProfile);
	// The real endpoint is read after super.listen and sent to the gatekeeper as a one-profile IOR
	// with an empty type id; only the first profile of the alias is kept.
	TaggedProfile[] profiles = { super.listenEndpoint() };
	_endpoint = BridgeEx.gatekeeper(_orb).alias(new IOR("", profiles)).profiles[0];
    }

    /**
     * Null until listen() has run.
     */
    public TaggedProfile listenEndpoint() {
	return _endpoint;
    }
}
