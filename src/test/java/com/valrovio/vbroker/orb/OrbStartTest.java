/*
 * Starts loopback ORBs from arguments and Properties and reads back what the ORB's and the
 * adapter's property managers hold. It also checks that -ORBdebug writes its trace to the file
 * named by -ORBdebugOutput. The ORB field is shut down after each test if one was started.
 */
package com.valrovio.vbroker.orb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import calc.Loopback;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

/**
 * ORB start and configuration: -ORB/-OA arguments and Properties reach the property managers, and
 * ORBdebug writes its trace.
 */
public class OrbStartTest
{
    private ORB orb;

    @After
    public void end()
    {
	if (orb != null)
	    orb.shutdown();
    }

    @Test
    public void argumentsAndPropertiesReachThePropertyManagers()
    {
	Properties props = new Properties();
	props.put("ORBmbufSize", "8192");
	props.put("ORBconnectionMax", "9");
	props.put("OAthreadMin", "2");
	orb = (ORB)Loopback.orb(new String[] { "-ORBconnectionMax", "7", "-OAthreadMax", "3" }, props);
	// Neither the arguments nor props set ORBdisableLocator, so its true value comes from
	// elsewhere in the start path.
	assertTrue(orb.getPropertyManager().getBoolean("ORBdisableLocator"));
	assertEquals(8192, orb.getPropertyManager().getInt("ORBmbufSize"));
	// an argument comes before the Properties
	assertEquals(7, orb.getPropertyManager().getInt("ORBconnectionMax"));
	Adapter boa = (Adapter)orb.BOA_init();
	// The -OA argument and the OA Property both reach the adapter's own manager; OAthreadMaxIdle,
	// set by neither, reads 300.
	assertEquals(3, boa.getPropertyManager().getInt("OAthreadMax"));
	assertEquals(2, boa.getPropertyManager().getInt("OAthreadMin"));
	assertEquals(300, boa.getPropertyManager().getInt("OAthreadMaxIdle"));
    }

    @Test
    public void debugWritesTheTraceToORBdebugOutput() throws Exception
    {
	File out = File.createTempFile("orbdebug", ".txt");
	out.deleteOnExit();
	orb = (ORB)Loopback.orb("-ORBdebug", "true", "-ORBdebugOutput", out.getPath());
	assertTrue(orb.debug);
	orb.BOA_init().obj_is_ready(new calc.CalcImpl("calc1"));
	// The trace is read right after obj_is_ready, so the lines checked are expected in the file by
	// then.
	String trace = new String(Files.readAllBytes(out.toPath()));
	assertTrue(trace, trace.contains(" started "));
	assertTrue(trace, trace.contains("new ObjectId: PersistentId[repId=IDL:calc/Calc:1.0,objectName=calc1]"));
    }
}
