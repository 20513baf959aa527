package com.valrovio.vbroker.ds;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.omg.CORBA.BOA;
import org.omg.CORBA.BindOptions;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringHolder;

import calc.Calc;
import calc.CalcImpl;
import calc._st_Calc;
import com.valrovio.vbroker.extension.Activator;
import com.valrovio.vbroker.orb.AdapterImpl;

/**
 * The ORB's locator, DSUser, with the directory agent stand-in: advertising, binding by name and the
 * agent session.
 */
public class DSUserTest
{
    @Rule
    public AgentRun run = new AgentRun();

    /**
     * Every assertion on this helper expects 5 for the argument 4, the value the fixture's compute
     * returns here.
     */
    private static int compute(Calc c)
    {
	return c.compute(4, new IntHolder(), new StringHolder(""));
    }

    @Test
    public void namedObjectIsAdvertisedWhileReady()
    {
	ORB server = run.orb();
	BOA boa = server.BOA_init();
	CalcImpl impl = new CalcImpl("calc1");
	boa.obj_is_ready(impl);

	// The first bind names the object and the agent's host. The second passes a null name and
	// still reaches calc1, the only Calc advertised.
	assertEquals(5, compute(_st_Calc.narrow(run.orb().bind(_st_Calc.ID, "calc1", "127.0.0.1", null))));
	assertEquals(5, compute(_st_Calc.narrow(run.orb().bind(_st_Calc.ID, null, null, null))));

	// Deactivating withdraws the advertisement, so the same named bind that worked above now ends
	// in NO_IMPLEMENT.
	boa.deactivate_obj(impl);
	try {
	    run.orb().bind(_st_Calc.ID, "calc1", null, null);
	    fail("withdrawn name bound");
	} catch (NO_IMPLEMENT e) {
	}
    }

    @Test
    public void clientRebindsToAnotherServerOfTheName()
    {
	ORB first = run.orb();
	first.BOA_init().obj_is_ready(new CalcImpl("calc2"));
	// The test relies on these bind options to let c move to another server of the same name once
	// its first server is gone.
	Calc c = _st_Calc.narrow(run.orb().bind(_st_Calc.ID, "calc2", null, new BindOptions(false, true)));
	assertEquals(5, compute(c));

	// A second server of calc2 is readied before first shuts down, so the agent still has a server
	// for the name when c has to rebind.
	run.orb().BOA_init().obj_is_ready(new CalcImpl("calc2"));
	first.shutdown();
	assertEquals(5, compute(c));
    }

    @Test
    public void serviceObjectFailsOverToAnotherServerOfTheService()
    {
	// Creates a CalcImpl on demand for any object of the service that is asked for by id.
	Activator calcs = new Activator() {
		public org.omg.CORBA.Object activate(org.omg.CORBA.ImplementationDef def) { return new CalcImpl(null); }
	    };
	((AdapterImpl)run.orb().BOA_init()).impl_is_ready("svc", calcs, false);
	ORB first = run.orb();
	AdapterImpl boa = (AdapterImpl)first.BOA_init();
	boa.impl_is_ready("svc", calcs, false);
	CalcImpl impl = new CalcImpl(null);
	boa.obj_is_ready(impl, "svc", new byte[] { 1 });
	com.valrovio.vbroker.orb.ORB client = (com.valrovio.vbroker.orb.ORB)run.orb();
	// The client gets the object from first's stringified IOR, not by bind, so only the service
	// failover can save the call after first shuts down.
	Calc c = _st_Calc.narrow(client.string_to_object(first.object_to_string(impl)));
	first.shutdown();
	assertEquals(5, compute(c));
	// the failover leaves the agent's reference to the service as it was
	assertEquals("IDL:omg.org/CORBA/Object:1.0", ((DSUser)client.locator()).getIOR("*", "svc", "").type_id);
    }

    private void assertBound(String name)
    {
	assertEquals(5, compute(_st_Calc.narrow(run.orb().bind(_st_Calc.ID, name, null, null))));
    }

    @Test
    public void sessionLogsInKeepsAliveLogsOutAndReconnects() throws Exception
    {
	ORB server = run.orb();
	server.BOA_init().obj_is_ready(new CalcImpl("calc3"));
	DSUser user = (DSUser)((com.valrovio.vbroker.orb.ORB)server).locator();
	// fire() runs one keep-alive check at once, so the test needs no timer, and connected() then
	// reports whether the agent still knows this user.
	DSUser.AreYouAlive alive = new DSUser.AreYouAlive(user);
	alive.fire();
	assertTrue(user.connected());

	// Logging out drops the user's advertisements, so a client's bind of calc3 fails until
	// reconnect() logs in and advertises again.
	user.logout();
	assertFalse(user.connected());
	try {
	    run.orb().bind(_st_Calc.ID, "calc3", null, null);
	    fail("names kept after logout");
	} catch (NO_IMPLEMENT e) {
	}
	user.reconnect();
	assertBound("calc3");

	// a new agent knows nothing of the client: the keep-alive fails and reconnecting
	// advertises the object again
	int port = run.agent.port();
	// join() waits for the old agent's thread to finish before a new agent is started on the same
	// port.
	run.agent.close();
	run.agent.join();
	run.agent = AgentRun.start(port);
	alive.fire();
	assertFalse(user.connected());
	user.reconnect();
	assertBound("calc3");
    }
}
