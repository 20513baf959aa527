package com.valrovio.vbroker.orb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import calc.CalcImpl;
import calc.Loopback;
import calc._st_Calc;

import org.junit.After;
import org.junit.Test;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

/**
 * References: object_to_string / string_to_object carry a working reference between ORBs; a
 * malformed string is refused.
 */
public class ReferenceTest
{
    private org.omg.CORBA.ORB server = Loopback.orb(), client = Loopback.orb();

    @After
    public void end()
    {
	client.shutdown();
	server.shutdown();
    }

    @Test
    public void stringifiedReferenceReachesTheObject()
    {
	CalcImpl impl = new CalcImpl("calc1");
	server.BOA_init().obj_is_ready(impl);
	String ior = server.object_to_string(impl);
	org.omg.CORBA.Object obj = client.string_to_object(ior);
	assertEquals(ior, client.object_to_string(obj));
	assertEquals(6, _st_Calc.narrow(obj).compute(5, new IntHolder(), new StringHolder("")));
    }

    @Test
    public void malformedStringsAreRefused()
    {
	String ior = server.object_to_string(new CalcImpl("calc1"));
	String[] bad = { "", "ior:00", "IOR:0g", ior.substring(0, 40), ior.substring(0, ior.length() - 1) };
	for (int i = 0; i < bad.length; i++) {
	    try {
		client.string_to_object(bad[i]);
		fail(bad[i]);
	    } catch (INV_OBJREF e) {
	    }
	}
    }
}
