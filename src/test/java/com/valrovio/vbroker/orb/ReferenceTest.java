package com.valrovio.vbroker.orb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import calc.CalcImpl;
import calc.Loopback;

import org.junit.After;
import org.junit.Test;
import org.omg.CORBA.INV_OBJREF;

/**
 * References: object_to_string / string_to_object carry a reference between ORBs; a malformed
 * string is refused.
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

    /**
     * A reference read from its string gives the same string; calls on it are StaticInvocationTest's.
     */
    @Test
    public void stringsRoundTripAndMalformedOnesAreRefused()
    {
	String ior = server.object_to_string(new CalcImpl("calc1"));
	// An identical string back means the client keeps every profile and key byte.
	assertEquals(ior, client.object_to_string(client.string_to_object(ior)));
	// The cases are empty, a lower-case prefix, a non-hex digit, and the good string cut at 40
	// characters and one short. Each must be refused with INV_OBJREF.
	String[] bad = { "", "ior:00", "IOR:0g", ior.substring(0, 40), ior.substring(0, ior.length() - 1) };
	for (int i = 0; i < bad.length; i++) {
	    try {
		client.string_to_object(bad[i]);
		// The message names whichever input was wrongly accepted.
		fail(bad[i]);
	    } catch (INV_OBJREF e) {
	    }
	}
    }
}
