/*
 * Tests objects handed to an activation daemon, with all ORBs made by the AgentRun rule. Each test
 * registers an implementation name with the daemon under a policy, readies a CalcImpl of that name
 * on a server ORB, and checks through client ORBs that references lead to the daemon's port and
 * that calls still reach the servant. The first test follows the object by IOR and by bind until
 * it is deactivated. The second checks that a per-method server ends after one call.
 */
package com.valrovio.vbroker.activationImpl;

import static org.junit.Assert.*;

import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.ds.AgentRun;
import com.valrovio.vbroker.extension.Policy;
import com.valrovio.vbroker.interceptor.ServerInterceptorPackage.ShutdownReason;
import com.valrovio.vbroker.orb.IiopProtocol;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.omg.CORBA.BOA;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringHolder;

import calc.Calc;
import calc.CalcImpl;
import calc._st_Calc;
import standin.OAD;

/**
 * Servers that find the activation daemon (the stand-in) through the agent hand it their named
 * objects; clients then reach those objects through the daemon.
 */
public class ActivationTest
{
    @Rule
    public AgentRun run = new AgentRun();
    private ORB oadOrb;
    private OAD oad;

    @Before
    public void start() throws Exception
    {
	// The daemon is set up before any server, so each test's servers can find it.
	oadOrb = run.orb();
	oad = new OAD(oadOrb);
    }

    /**
     * Reads a profile's port through the ORB's protocol manager; the cast requires an IIOP
     * profile.
     */
    private static int port(ORB orb, TaggedProfile p)
    {
	IiopProtocol iiop = (IiopProtocol)((com.valrovio.vbroker.orb.ORB)orb).protocolManager().getProtocol(p);
	return iiop.port(iiop.profileBody(p));
    }

    private static int compute(Calc c)
    {
	// compute returns a + 1, so a result of 5 means the call reached the servant.
	return c.compute(4, new IntHolder(), new StringHolder(""));
    }

    @Test
    public void activatedObjectIsReachedThroughTheDaemonByIorAndByNameUntilDeactivated()
    {
	oad.register(_st_Calc.ID, "act", Policy.UNSHARED_SERVER);
	ORB server = run.orb();
	CalcImpl impl = new CalcImpl("act");
	server.BOA_init().obj_is_ready(impl);

	ORB client = run.orb();
	String ior = server.object_to_string(impl);
	TaggedProfile[] profiles = ((com.valrovio.vbroker.orb.ORB)client).string_to_ior(ior).profiles;
	TaggedProfile daemon = ((com.valrovio.vbroker.orb.ORB)client).string_to_ior(oadOrb.object_to_string(oad)).profiles[0];
	assertEquals(1, profiles.length);
	// The published IOR has one profile, and it carries the daemon's port, so calls go to the
	// daemon first.
	assertEquals(port(client, daemon), port(client, profiles[0]));
	assertEquals(5, compute(_st_Calc.narrow(client.string_to_object(ior))));

	org.omg.CORBA.Object bound = client.bind(_st_Calc.ID, "act", null, null);
	profiles = ((com.valrovio.vbroker.orb.ORB)client).string_to_ior(client.object_to_string(bound)).profiles;
	// A reference found by bind also points at the daemon's port.
	assertEquals(port(client, daemon), port(client, profiles[0]));
	assertEquals(5, compute(_st_Calc.narrow(bound)));

	server.BOA_init().deactivate_obj(impl);
	try {
	    // After deactivate_obj, bind from a new ORB must raise NO_IMPLEMENT.
	    run.orb().bind(_st_Calc.ID, "act", null, null);
	    fail("the daemon still advertises the deactivated object");
	} catch (NO_IMPLEMENT e) {
	}
    }

    /**
     * The timeout turns a hang in impl_is_ready into a failure.
     */
    @Test(timeout = 60000)
    public void perMethodServerEndsAfterOneCall()
    {
	oad.register(_st_Calc.ID, "pm", Policy.SERVER_PER_METHOD);
	ORB server = run.orb();
	BOA boa = server.BOA_init();
	CalcImpl impl = new CalcImpl("pm");
	boa.obj_is_ready(impl);
	String ior = server.object_to_string(impl);
	// a connection that ends before any request leaves the server running
	new PerMethodServerInterceptorFactory((com.valrovio.vbroker.orb.ORB)server, false, 0)
	    .create(((com.valrovio.vbroker.orb.ORB)server).string_to_ior(ior).profiles[0])
	    .shutdown(ShutdownReason.CONNECTION_CLOSED);

	// The one call the server serves: its reply must arrive before the server ends.
	assertEquals(5, compute(_st_Calc.narrow(run.orb().string_to_object(ior))));
	boa.impl_is_ready();	// returns once the server has shut down
	try {
	    // With the server gone, the daemon must answer OBJECT_NOT_EXIST.
	    compute(_st_Calc.narrow(run.orb().string_to_object(ior)));
	    fail("the daemon still forwards to the ended server");
	} catch (OBJECT_NOT_EXIST e) {
	}
    }
}
