/*
 * Tests that object keys in references a server ORB issues decode to the ids the server gave the
 * objects. It also checks that a named object's reference works again against a new server on the
 * same port while an unnamed one's does not, and that a reference aimed at a port which accepts
 * and drops connections ends in NO_IMPLEMENT. Each test gets the two loopback ORBs from the field
 * initializers. The restart test alone assigns restarted, so end shuts it down only when it is
 * set. Helper profile parses a stringified reference through the client ORB and returns the IIOP
 * body of its first profile.
 */
package com.valrovio.vbroker.orb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import calc.CalcImpl;
import calc.Loopback;
import calc._st_Calc;

import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.IOR;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.StringHolder;

/**
 * Object identities: a named object is persistent, an unnamed one transient, and the key in each
 * reference decodes back to the id the server gave the object.
 */
public class ObjectIdentityTest
{
    private ORB server = (ORB)Loopback.orb(), client = (ORB)Loopback.orb(), restarted;

    @After
    public void end()
    {
	client.shutdown();
	server.shutdown();
	if (restarted != null)
	    restarted.shutdown();
    }

    private ProfileBody profile(String ior)
    {
	IOR r = client.string_to_ior(ior);
	// The protocol manager picks the protocol for the first tagged profile, and the cast expects
	// IIOP there.
	return ((IiopProtocol)client.protocolManager().getProtocol(r.profiles[0])).profileBody(r.profiles[0]);
    }

    private static int compute(ORB orb, String ior)
    {
	// Narrows and calls through the given ORB, so a broken reference surfaces as the system
	// exception that ORB raises for the call.
	return _st_Calc.narrow(orb.string_to_object(ior)).compute(1, new IntHolder(), new StringHolder(""));
    }

    @Test
    public void keysDecodeToTheIdsOfTheObjects()
    {
	CalcImpl named = new CalcImpl("calc1"), unnamed = new CalcImpl(null);
	server.BOA_init().obj_is_ready(named);
	server.BOA_init().obj_is_ready(unnamed);
	// Both keys are decoded by the client ORB, which did not issue them, so decoding is checked
	// away from the server.
	ObjectId pid = client.toObjectId(profile(server.object_to_string(named)).object_key);
	ObjectId tid = client.toObjectId(profile(server.object_to_string(unnamed)).object_key);
	// A named object's id equals a PersistentId built from the server, the repository id and the
	// name; an unnamed object's id is only checked against what its skeleton delegate reports.
	assertEquals(new PersistentId(server, _st_Calc.ID, "calc1"), pid);
	assertEquals(((SkeletonDelegate)unnamed._get_delegate()).object_id(unnamed), tid);
	assertEquals("127.0.0.1", profile(server.object_to_string(named)).host);
    }

    /**
     * A new server on the same port serves the old reference of a named object again, but not
     * that of an unnamed one.
     */
    @Test
    public void onlyNamedObjectsOutliveTheServer()
    {
	CalcImpl named = new CalcImpl("calc1"), unnamed = new CalcImpl(null);
	server.BOA_init().obj_is_ready(named);
	server.BOA_init().obj_is_ready(unnamed);
	// The references are stringified before shutdown so they can be used against the restarted
	// server.
	String persistent = server.object_to_string(named), transient_ = server.object_to_string(unnamed);
	assertEquals(2, compute(client, persistent));
	assertEquals(2, compute(client, transient_));
	server.shutdown();
	// The profile holds the port as a short; masking with 0xffff turns a stored -25536 back into
	// 40000 before it becomes the -OAport argument.
	restarted = (ORB)Loopback.orb("-OAport", String.valueOf(profile(persistent).port & 0xffff));
	// The new server gets a fresh calc1 and a fresh unnamed object: the persistent reference finds
	// calc1 by name, while the old transient id is unknown and gives OBJECT_NOT_EXIST.
	restarted.BOA_init().obj_is_ready(new CalcImpl("calc1"));
	restarted.BOA_init().obj_is_ready(new CalcImpl(null));
	assertEquals(2, compute(client, persistent));
	try {
	    compute(client, transient_);
	    fail();
	} catch (OBJECT_NOT_EXIST e) {
	}
    }

    /**
     * A reference to a port that takes connections and drops them finds no object.
     */
    @Test(timeout = 120000)
    public void aPortThatDropsConnectionsFindsNoObject() throws Exception
    {
	// Port 0 takes any free port, bound to the loopback address.
	final ServerSocket dropper = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
	Thread t = new Thread() {
		public void run() {
		    try {
			// Accepts and closes each connection at once until dropper.close() in the finally
			// makes accept throw, which ends the loop so join can return.
			while (true)
			    dropper.accept().close();
		    } catch (IOException e) {
		    }
		}
	    };
	t.start();
	CalcImpl named = new CalcImpl("calc1");
	server.BOA_init().obj_is_ready(named);
	IOR r = client.string_to_ior(server.object_to_string(named));
	IiopProtocol iiop = (IiopProtocol)client.protocolManager().getProtocol(r.profiles[0]);
	ProfileBody body = iiop.profileBody(r.profiles[0]);
	// Only the port is redirected; host and object key stay those of the real server.
	body.port = (short)dropper.getLocalPort();
	// The changed body is re-encoded into the tagged profile, so the reference rebuilt through
	// iorToObject points at the dropper.
	r.profiles[0] = iiop.taggedProfile(body);
	// A call on a port that only drops connections is expected to end in NO_IMPLEMENT; the test
	// timeout bounds any retries before that.
	try {
	    compute(client, client.object_to_string(client.iorToObject(r)));
	    fail();
	} catch (NO_IMPLEMENT e) {
	} finally {
	    dropper.close();
	    t.join();
	}
    }
}
