/*
 * Starts a server ORB with the ORBManager service and makes three calc objects ready there, two
 * named and one unnamed. A separate client reaches the manager through the calc stub. It checks
 * that the manager reports the adapter's attributes, accepts a change to a writable one and lists
 * only the named objects. It also checks that unknown ids, read-only attributes and a non-string
 * value are refused. Both ORBs are shut down afterwards if started.
 */
package com.valrovio.vbroker.services.ORBManager;

import static org.junit.Assert.*;

import calc.Calc;
import calc.CalcImpl;
import calc.Loopback;
import calc._st_Calc;

import com.valrovio.vbroker.services.ORBManager.AttributeSetPackage.Attribute;
import com.valrovio.vbroker.services.ORBManager.AttributeSetPackage.AttributeReadOnly;
import com.valrovio.vbroker.services.ORBManager.AttributeSetPackage.InvalidAttributeId;
import com.valrovio.vbroker.services.ORBManager.AttributeSetPackage.InvalidAttributeType;

import java.util.Hashtable;

import org.junit.After;
import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.BOA;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringHolder;

/**
 * A server started with -ORBservices ORBManager, managed by a remote client.
 */
public class ORBManagerTest
{
    private ORB server, client;

    @After
    public void end()
    {
	if (client != null)
	    client.shutdown();
	if (server != null)
	    server.shutdown();
    }

    /**
     * Wraps a string in an Any of the given ORB, the form in which attribute values are set here.
     */
    private static Any string(ORB orb, String s)
    {
	Any a = orb.create_any();
	a.insert_string(s);
	return a;
    }

    @Test
    public void remoteClientManagesTheAdapter() throws Exception
    {
	server = Loopback.orb("-ORBservices", "ORBManager");
	BOA boa = server.BOA_init();
	boa.obj_is_ready(new CalcImpl("calc1"));
	boa.obj_is_ready(new CalcImpl(null));
	CalcImpl impl = new CalcImpl("calc2");
	boa.obj_is_ready(impl);
	client = Loopback.orb();
	Calc calc = _st_Calc.narrow(client.string_to_object(server.object_to_string(impl)));
	// This first call opens the client's connection, which is why one activated connection is
	// reported below; compute(3) gives 4.
	assertEquals(4, calc.compute(3, new IntHolder(), new StringHolder("")));
	// The reference is resolved through the calc stub, so it comes from the server that serves
	// calc2.
	Adapter a = AdapterHelper.narrow(calc._resolve_reference("ORBManager"));

	assertEquals("TPool", a.adapter_id());
	// Attribute values travel as strings, numbers included.
	assertEquals("1", a.get_attribute("OAactivatedConnections").extract_string());
	a.set_attribute("OAthreadMaxIdle", string(client, "60"));
	assertEquals("60", a.get_attribute("OAthreadMaxIdle").extract_string());
	// Only checks that the thread count parses as an integer, since its value depends on timing.
	Integer.parseInt(a.get_attribute("OAallocatedThreads").extract_string());

	Hashtable all = new Hashtable();
	Attribute[] attrs = a.get_all_attributes();
	for (int i = 0; i < attrs.length; i++)
	    all.put(attrs[i].id, attrs[i].value.extract_string() + (attrs[i].is_readonly ? " ro" : ""));
	assertEquals(11, attrs.length);
	assertEquals("60", all.get("OAthreadMaxIdle"));
	assertEquals("0 ro", all.get("OAport"));
	assertEquals("1 ro", all.get("OAactivatedConnections"));
	assertEquals(" ro", all.get("OAactivatedRequests"));

	org.omg.CORBA.Object[] objs = a.persistent_objects();
	String names = "";
	for (int i = 0; i < objs.length; i++)
	    names += " " + objs[i]._object_name();
	// Only the two named objects are listed, in either order; the unnamed one is left out.
	assertTrue(names, names.equals(" calc1 calc2") || names.equals(" calc2 calc1"));

	try {
	    a.get_attribute("OAnone");
	    fail();
	} catch (InvalidAttributeId e) {
	}
	try {
	    a.set_attribute("OAnone", string(client, "1"));
	    fail();
	} catch (InvalidAttributeId e) {
	}
	try {
	    a.set_attribute("OAactivatedConnections", string(client, "1"));
	    fail();
	} catch (AttributeReadOnly e) {
	}
	try {
	    a.set_attribute("OAport", string(client, "1"));
	    fail();
	} catch (AttributeReadOnly e) {
	}
	Any n = client.create_any();
	n.insert_long(1);
	// A long Any is refused with InvalidAttributeType, since this attribute takes a string.
	try {
	    a.set_attribute("OAthreadMax", n);
	    fail();
	} catch (InvalidAttributeType e) {
	}
    }
}
