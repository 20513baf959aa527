package com.valrovio.vbroker.orb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import calc.Calc;
import calc.CalcImpl;
import calc.Failure;
import calc.Loopback;
import calc._st_Calc;

import org.junit.After;
import org.junit.Test;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.Request;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.TRANSIENT;

/**
 * Static invocation through a stub: results, out and inout values, oneway, exceptions, and the
 * built-in operations answered by the server.
 */
public class StaticInvocationTest
{
    private org.omg.CORBA.ORB server = Loopback.orb(), client = Loopback.orb();

    @After
    public void end()
    {
	client.shutdown();
	server.shutdown();
    }

    private Calc serve(CalcImpl impl)
    {
	server.BOA_init().obj_is_ready(impl);
	return _st_Calc.narrow(client.string_to_object(server.object_to_string(impl)));
    }

    @Test
    public void resultsOutAndInoutValues()
    {
	Calc c = serve(new CalcImpl("calc1"));
	IntHolder doubled = new IntHolder();
	StringHolder text = new StringHolder("hi");
	// 21 returns 22, the out value is 42, and the inout "hi" becomes "hi!".
	assertEquals(22, c.compute(21, doubled, text));
	assertEquals(42, doubled.value);
	assertEquals("hi!", text.value);
    }

    @Test
    public void onewayReachesTheServant() throws Exception
    {
	CalcImpl impl = new CalcImpl("calc1");
	serve(impl).note("hello");
	// A oneway call may return before the servant runs, so the test waits for the note.
	assertEquals("hello", impl.awaitNote("hello"));
    }

    @Test
    public void userAndSystemExceptionsReachTheClient() throws Exception
    {
	Calc c = serve(new CalcImpl("calc1"));
	try {
	    c.fail(7);
	    fail();
	} catch (Failure f) {
	    assertEquals(7, f.code);
	}
	try {
	    // -1 is answered with the system exception BAD_PARAM, and 0 returns normally.
	    c.fail(-1);
	    fail();
	} catch (BAD_PARAM e) {
	}
	c.fail(0);
    }

    /**
     * A servant that keeps answering COMM_FAILURE or TRANSIENT: after a few retries the stub, and
     * a dynamic request, pass a COMM_FAILURE on.
     */
    @Test
    public void lastingFailureReachesTheCaller() throws Exception
    {
	Calc c = serve(new CalcImpl("calc1") {
		public void fail(int code) {
		    // Code 1 throws COMM_FAILURE and code 2 throws TRANSIENT. The loop expects
		    // COMM_FAILURE for both.
		    if (code == 1)
			throw new COMM_FAILURE();
		    throw new TRANSIENT();
		}
	    });
	for (int code = 1; code <= 2; code++) {
	    try {
		c.fail(code);
		fail();
	    } catch (COMM_FAILURE e) {
	    }
	}
	// A dynamic request raises nothing; the failure is kept in its environment.
	Request r = ((org.omg.CORBA.Object)c)._request("fail");
	r.add_in_arg().insert_long(1);
	r.invoke();
	assertTrue(r.env().exception() instanceof COMM_FAILURE);
    }

    /**
     * The second id is known to the servant only, so the client must ask the server.
     */
    @Test
    public void builtInsAreAnsweredByTheServer()
    {
	Calc c = serve(new CalcImpl("calc1") {
		public String[] _ids() { return new String[] { _st_Calc.ID, "IDL:calc/Base:1.0" }; }
	    });
	assertTrue(c._is_a("IDL:calc/Base:1.0"));
	// The id is in neither the stub's list nor the servant's.
	assertFalse(c._is_a("IDL:calc/Other:1.0"));
	// The object is ready, so the server reports that it exists.
	assertFalse(c._non_existent());
    }
}
