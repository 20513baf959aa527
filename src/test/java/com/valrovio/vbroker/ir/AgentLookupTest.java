/*
 * Checks that a client ORB finds the interface repository the way the ORB does, by binding it
 * through the agent, and answers get_interface for a repository id or a name, as well as an
 * object's own _get_interface.
 */
package com.valrovio.vbroker.ir;

import static org.junit.Assert.*;

import calc.Calc;
import calc.CalcImpl;
import calc._st_Calc;

import com.valrovio.vbroker.ds.AgentRun;

import org.junit.Rule;
import org.junit.Test;
import org.omg.CORBA.INTF_REPOS;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.RepositoryHelper;

import standin.InterfaceRepository;

/**
 * The repository found as the ORB finds it: bound by its repository id through the directory agent.
 */
public class AgentLookupTest
{
    @Rule
    public AgentRun run = new AgentRun();

    @Test
    public void interfaceOfIdAndOfObject()
    {
	run.orb().BOA_init().obj_is_ready(new InterfaceRepository("ir"));
	run.orb().BOA_init().obj_is_ready(new CalcImpl("calc1"));
	com.valrovio.vbroker.orb.ORB client = (com.valrovio.vbroker.orb.ORB)run.orb();
	// The Calc definitions are put into the repository bound through the agent, before any lookup.
	CalcIR.define(RepositoryHelper.bind(client));

	assertEquals("Calc", client.get_interface("IDL:calc/Calc:1.0").name());
	assertEquals("IDL:calc/Calc:1.0", client.get_interface("::calc::Calc").id());
	Calc calc = _st_Calc.narrow(client.bind(_st_Calc.ID, "calc1", null, null));
	InterfaceDef def = calc._get_interface();
	assertEquals(4, def.describe_interface().operations.length);
	// Failure is an exception in the repository, not an interface, so get_interface fails on it as
	// it does on an id that is not defined.
	String[] missing = { "IDL:calc/None:1.0", "IDL:calc/Failure:1.0" };
	for (int i = 0; i < missing.length; i++)
	    try {
		client.get_interface(missing[i]);
		fail(missing[i]);
	    } catch (INTF_REPOS e) {
	    }
    }
}
