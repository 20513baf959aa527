package com.valrovio.vbroker.gatekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import calc.Calc;
import calc.CalcImpl;
import calc.Loopback;
import calc._st_Calc;
import com.valrovio.vbroker.ds.AgentRun;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringHolder;
import standin.GateKeeper;

/**
 * A client behind a gatekeeper (ORBgatekeeperIOR, a URL) reaches a server through the
 * gatekeeper's proxy ports, plainly or through the HTTP tunnel; the gatekeeper locates names
 * through the directory agent.
 */
public class GateKeeperTest
{
    @Rule
    public AgentRun run = new AgentRun();
    private ORB client;
    private CalcImpl impl;
    private String ior;
    private File dir;
    private GateKeeper gk;

    @Before
    public void setUp() throws Exception
    {
	ORB server = run.orb();
	impl = new CalcImpl("calc1");
	server.BOA_init().obj_is_ready(impl);
	ior = server.object_to_string(impl);
	dir = Files.createTempDirectory("gatekeeper").toFile();
	// The gatekeeper uses an ORB of the rule, so that ORB ends after tearDown. Port 0 picks a free
	// port. dir receives gatekeeper.ior.
	gk = new GateKeeper(run.orb(), 0, dir);
    }

    @After
    public void tearDown() throws Exception
    {
	// client is null when a test made none. It is not an ORB of the rule, so it is ended here.
	if (client != null)
	    client.shutdown();
	gk.close();
	// The file goes first because File.delete does not remove a directory that is not empty.
	new File(dir, "gatekeeper.ior").delete();
	dir.delete();
    }

    /** A client that reaches objects through the gatekeeper only. */
    private ORB client(String how)
    {
	// how is the name of a flag option and is set to "true".
	return client = Loopback.orb("-ORBdisableLocator", "false", "-ORBgatekeeperIOR", gk.url(), how, "true");
    }

    private static Calc check(org.omg.CORBA.Object obj)
    {
	Calc c = _st_Calc.narrow(obj);
	// Calc returns a + 1, so 5 gives 6.
	assertEquals(6, c.compute(5, new IntHolder(), new StringHolder("")));
	return c;
    }

    @Test
    public void alwaysProxy()
    {
	check(client("-ORBalwaysProxy").bind(_st_Calc.ID, "calc1", null, null));
	assertEquals(2, gk.joined);	// the gatekeeper's own port and the server's
	try {
	    client.bind(_st_Calc.ID, "none", null, null);
	    fail("unknown name bound");
	} catch (NO_IMPLEMENT e) {
	}
    }

    @Test
    public void alwaysTunnel() throws Exception
    {
	Calc c = check(client("-ORBalwaysTunnel").string_to_object(ior));
	c.note("hi");
	assertEquals("hi", impl.awaitNote("hi"));
	// The tunnel opens no proxy ports, so joined stays 0 while tunnelled counts the calls.
	assertEquals(0, gk.joined);
	assertTrue(gk.tunnelled > 0);
    }
}
