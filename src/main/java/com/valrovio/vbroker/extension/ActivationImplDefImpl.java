package com.valrovio.vbroker.extension;

import org.omg.CORBA.ImplementationDef;

/**
 * A server whose objects an Activator creates on demand, with the id of the object asked for.
 */
public class ActivationImplDefImpl implements ImplementationDef {
    private String _serverName;
    /**
     * Stored as given, not copied.
     */
    private byte[] _id;
    private Activator _activator;

    public ActivationImplDefImpl(String serverName, byte[] id, Activator activator) {
	_serverName = serverName;
	_id = id;
	_activator = activator;
    }

    public String server_name() {
	return _serverName;
    }

    /**
     * Returns the same array the constructor got, so a change made through it is seen by every
     * holder.
     */
    public byte[] id() {
	return _id;
    }

    public Activator activator() {
	return _activator;
    }
}
