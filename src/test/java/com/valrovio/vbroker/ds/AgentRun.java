package com.valrovio.vbroker.ds;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

import org.omg.CORBA.ORB;

import standin.Agent;

/**
 * Starts the agent stand-in for a test and ends the test's ORBs so that no locator outlives its
 * agent: a DSUser keeps trying to log in, last at the broadcast address, while its socket is open.
 */
public class AgentRun
{
    /**
     * A running agent on the port (0: a free one) that has answered a discovery message, so a DSUser's login
     * is answered at its first candidate address.
     */
    public static Agent start(int port) throws Exception
    {
	Agent agent = new Agent(port);
	agent.start();
	DatagramSocket s = new DatagramSocket();
	try {
	    s.setSoTimeout(1000);
	    for (int i = 0; i < 30; i++) {
		DSAMessage msg = new DSAMessage(6, null);
		OStream out = new OStream();
		out.write_Resource(msg);
		out.flush(s, InetAddress.getByName("127.0.0.1"), agent.port());
		try {
		    DatagramPacket pkt = new DatagramPacket(new byte[8192], 8192);
		    s.receive(pkt);
		    if (new IStream(pkt).read_Resource() instanceof DSAReply)
			return agent;
		} catch (SocketTimeoutException e) {
		}
	    }
	} finally {
	    s.close();
	}
	throw new IllegalStateException("agent stand-in does not answer");
    }

    /**
     * The ORB arguments that point the locator at agent.
     */
    public static String[] args(Agent agent)
    {
	return new String[] { "-ORBagentAddr", "127.0.0.1", "-ORBagentPort", "" + agent.port() };
    }

    /**
     * The ORB's locator.
     */
    public static DSUser user(ORB orb)
    {
	return (DSUser)((com.valrovio.vbroker.orb.ORB)orb).locator();
    }

    /**
     * Shuts the ORB down and closes its locator's socket, if it has a locator, which silences the
     * locator's threads.
     */
    public static void end(ORB orb)
    {
	orb.shutdown();
	if (user(orb) != null)
	    user(orb)._socket.close();
    }
}
