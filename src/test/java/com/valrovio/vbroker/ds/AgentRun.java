package com.valrovio.vbroker.ds;

import calc.Loopback;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Vector;

import org.junit.rules.ExternalResource;
import org.omg.CORBA.ORB;

import standin.Agent;

/**
 * A test's agent stand-in and its ORBs that use the agent, as a JUnit rule. after ends the ORBs
 * before the agent, so that no locator outlives its agent: a DSUser keeps trying to log in, last at
 * the broadcast address, while its socket is open.
 */
public class AgentRun extends ExternalResource
{
    public Agent agent;
    /** The ORBs after ends. */
    public Vector orbs = new Vector();

    /**
     * Starts an agent on a free port.
     */
    public void before() throws Exception
    {
	agent = start(0);
    }

    /**
     * A new ORB with args whose locator asks the agent; after ends it.
     */
    public ORB orb(String... args)
    {
	// The first four elements point the locator at this agent; the caller's args are copied in
	// after them, from index 4.
	String[] all = { "-ORBagentAddr", "127.0.0.1", "-ORBagentPort", "" + agent.port() };
	all = Arrays.copyOf(all, 4 + args.length);
	System.arraycopy(args, 0, all, 4, args.length);
	ORB orb = Loopback.orb(all);
	orbs.addElement(orb);
	return orb;
    }

    /**
     * Ends the ORBs, the newest first, then the agent.
     */
    public void after()
    {
	// Newest first, the reverse of creation order; the agent is closed only after every ORB has
	// ended.
	for (int i = orbs.size() - 1; i >= 0; i--)
	    end((ORB)orbs.elementAt(i));
	agent.close();
    }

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
	    // Each round sends a fresh discovery message and waits up to 1000 ms. A reply that is not
	    // a DSAReply starts the next round. After 30 silent rounds, about 30 s, start gives up.
	    for (int i = 0; i < 30; i++) {
		DSAMessage msg = new DSAMessage(6, null);
		OStream out = new OStream();
		out.write_Resource(msg);
		out.flush(s, InetAddress.getByName("127.0.0.1"), agent.port());
		try {
		    DatagramPacket pkt = new DatagramPacket(new byte[DSUser.MAX_PACKET_LENGTH], DSUser.MAX_PACKET_LENGTH);
		    s.receive(pkt);
		    if (new IStream(pkt).read_Resource() instanceof DSAReply)
			return agent;
		} catch (SocketTimeoutException e) {
		}
	    }
	} finally {
	    // Closed on every path, including the throw below.
	    s.close();
	}
	throw new IllegalStateException("agent stand-in does not answer");
    }

    /**
     * Shuts the ORB down and closes its locator's socket if that is a DSUser, which silences the
     * locator's threads.
     */
    public static void end(ORB orb)
    {
	orb.shutdown();
	// The cast throws ClassCastException for an ORB that is not the vendor's.
	Object user = ((com.valrovio.vbroker.orb.ORB)orb).locator();
	if (user instanceof DSUser)
	    ((DSUser)user)._socket.close();
    }
}
