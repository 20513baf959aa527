package com.valrovio.vbroker.ds;

import java.io.IOException;

/**
 * A registration: the name (with the IOR as its attribute), the server's address, the
 * registering client, the agent it registered with and the client's port. Fields: name,
 * addr, client addr, agent addr (each a resource), int client port.
 */
public class DSProvider extends DSResource
{
	private DSName _name;
	private DSAddr _addr;
	private DSAddr _clientAddr;
	private DSAddr _agentAddr;
	private int _clientPort;

	/**
	 * referent is the registered server's address, the one addr() returns.
	 */
	public DSProvider(DSName name, DSAddr referent, DSAddr clientAddr, DSAddr agentAddr,
						int clientPort)
	{
		_name = name;
		_addr = referent;
		_clientAddr = clientAddr;
		_agentAddr = agentAddr;
		_clientPort = clientPort;
	}

	DSProvider(IStream is) throws IOException
	{
		// Same order as write(): four resources, each with its own kind octet and possibly null,
		// then the int client port. Each is cast, so any other kind here throws
		// ClassCastException.
		_name = (DSName)is.read_Resource();
		_addr = (DSAddr)is.read_Resource();
		_clientAddr = (DSAddr)is.read_Resource();
		_agentAddr = (DSAddr)is.read_Resource();
		_clientPort = is.readInt();
	}

	int kind()
	{
		return 7;
	}

	void write(OStream os) throws IOException
	{
		os.write_Resource(_name);
		os.write_Resource(_addr);
		os.write_Resource(_clientAddr);
		os.write_Resource(_agentAddr);
		os.writeInt(_clientPort);
	}

	public DSName name()
	{
		return _name;
	}

	public DSAddr addr()
	{
		return _addr;
	}

	public DSAddr agentAddr()
	{
		return _agentAddr;
	}

	public String toString()
	{
		// The client port follows the client address, so the client prints as
		// host:port:clientPort.
		return "DSProvider[" + _name + ",addr=" + _addr + ",client=" + _clientAddr + ":"
			+ _clientPort + ",agent=" + _agentAddr + "]";
	}
}
