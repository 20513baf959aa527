package com.valrovio.vbroker.services.ORBManager;

import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.ServiceInit;

import java.util.Properties;

/**
 * Loaded by -ORBservices ORBManager: serves the management object of the ORB's adapter (OAid,
 * "TPool" by default) and publishes it as the initial reference "ORBManager", which remote
 * clients reach through _resolve_reference on any object of the server.
 */
public class Init extends ServiceInit {

    private static final String[] _services = { "ORBManager" };

    private AdapterImpl _adapter;

    public void init(org.omg.CORBA.ORB orb, Properties props) {
	_adapter = new AdapterImpl(props.getProperty("OAid", "TPool"));
	_adapter.init((ORB)orb);
	// Registered with the BOA here, so the object can take requests before resolve hands it out.
	orb.BOA_init().obj_is_ready(_adapter);
    }

    public String[] list_services() {
	return _services;
    }

    public org.omg.CORBA.Object resolve(String id) {
	// Every id gets the same object; only "ORBManager" is listed.
	return _adapter;
    }
}
