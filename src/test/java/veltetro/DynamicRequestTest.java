package veltetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import calc._st_Calc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

/**
 * The bean's jobs without its customizer: locating calc1 with each locator, reading the
 * signature of an operation from the Interface Repository and invoking it.
 */
public class DynamicRequestTest
{
    private Servers servers;

    @Before
    public void setUp() throws Exception
    {
        servers = new Servers();
    }

    @After
    public void tearDown() throws Exception
    {
        servers.close();
    }

    /**
     * initialize does the locating, so a server that cannot be found fails there with
     * ServerLocationException, as unreachableServer expects, and getServer is only called after
     * it.
     */
    private static int compute(ServerLocator locator) throws ServerLocationException
    {
        locator.initialize();
        // calc1's compute returns a + 1, so a = 4 gives the 5 every locator test expects.
        return _st_Calc.narrow(locator.getServer()).compute(4, new IntHolder(), new StringHolder(""));
    }

    /** Each locator finds calc1: by the IOR at a URL, by name through the agent, through the gatekeeper. */
    @Test
    public void locatesWithEachLocator() throws Exception
    {
        assertEquals(5, compute(servers.urlLocator(servers.url("calc.ior"))));
        assertEquals(5, compute(servers.agentLocator("calc1")));
        assertEquals(5, compute(servers.gateKeeperLocator("calc1", false)));
        assertEquals(2, servers.gk.joined);
        // Without the tunnel flag nothing is tunnelled; the locator made with the flag set must
        // raise this count.
        assertEquals(0, servers.gk.tunnelled);
        assertEquals(5, compute(servers.gateKeeperLocator("calc1", true)));
        assertTrue(servers.gk.tunnelled > 0);
    }

    /** A server none of the locators can find. */
    @Test
    public void unreachableServer() throws Exception
    {
        // Only calc.ior is written to the served directory and only calc1 is registered, so "none"
        // is unknown to every locator.
        ServerLocator[] missing = { servers.urlLocator(servers.url("none.ior")), servers.agentLocator("none"),
                                    servers.gateKeeperLocator("none", false) };
        for (int i = 0; i < missing.length; i++) {
            try {
                missing[i].initialize();
                // The message names the locator that wrongly succeeded.
                fail(missing[i].getName());
            } catch (ServerLocationException expected) {
            }
        }
    }
    /** The signature of compute and of fail, read from the Interface Repository; an unknown name. */
    @Test
    public void inspectsTheOperation() throws Exception
    {
        DynamicRequest compute = servers.request("compute", servers.urlLocator(servers.url("calc.ior")));
        ArgumentParameter[] args = compute.getArguments();
        // Each argument prints as direction, type and name, in the order the operation declares
        // them.
        assertEquals("in long a, out long doubled, inout string text", args[0] + ", " + args[1] + ", " + args[2]);
        assertTrue(compute.getReturnParameter() instanceof LongParameter);
        assertEquals(0, compute.getExceptions().length);

        DynamicRequest fail = servers.request("fail", servers.urlLocator(servers.url("calc.ior")));
        assertTrue(fail.getReturnParameter() instanceof VoidParameter);
        ExceptionParameter failure = fail.getExceptions()[0];
        assertEquals("IDL:calc/Failure:1.0", failure.getRepositoryID());
        // Member 0 of the exception prints as its type and name.
        assertEquals("long code", failure.getValue(0).toString());
        try {
            // compute and fail are the operations inspected above; for divide, inspect throws
            // InspectionException.
            servers.request("divide", servers.urlLocator(servers.url("calc.ior")));
            fail("divide inspected");
        } catch (InspectionException expected) {
        }
    }

    /** in and inout values are sent; out, inout and return values are read back. */
    @Test
    public void invokesWithInOutAndInOutArguments() throws Exception
    {
        DynamicRequest request = servers.request("compute", servers.agentLocator("calc1"));
        ArgumentParameter[] args = request.getArguments();
        // Values are set as text. The out argument args[1] is left unset.
        args[0].getParameter().setValue("20");
        args[2].getParameter().setValue("hi");
        request.invoke();
        // With a = 20 the out value is doubled to 40, the inout text gains "!" and the result is a
        // + 1 = 21.
        assertEquals(new Integer(40), args[1].getParameter().getValue());
        assertEquals("hi!", args[2].getParameter().getValue());
        assertEquals(new Integer(21), request.getReturnParameter().getValue());
    }
}
