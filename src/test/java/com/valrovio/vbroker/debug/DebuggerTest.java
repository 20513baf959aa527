/*
 * Drives the debugger window through its AWT components inside one JVM. Class setup defines Calc
 * in a repository, opens the window with a temporary log file, adds the debugger's own ORB to the
 * rule's list, and makes a client stub and a server CalcImpl, each on a debuggable ORB. The tests
 * share this window. They find text fields, buttons and text areas by walking the component tree,
 * press buttons by dispatching action events, and read only the output appended since each press.
 */
package com.valrovio.vbroker.debug;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeFalse;

import calc.Calc;
import calc.CalcImpl;
import calc.Failure;
import calc._st_Calc;

import com.valrovio.vbroker.ds.AgentRun;
import com.valrovio.vbroker.ir.CalcIR;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.RepositoryHelper;
import org.omg.CORBA.StringHolder;

import standin.InterfaceRepository;

/**
 * vbdebug as a user runs it: DebuggerImpl.main's window, its buttons and text areas, with a server
 * and a client made debuggable by -ORBservices com.valrovio.vbroker.debug, the agent and the
 * repository stand-ins. Needs a display (Xvfb); skipped without one.
 */
public class DebuggerTest
{
    /**
     * One agent for the whole class, since the window and the ORBs are static and shared by all
     * tests.
     */
    @ClassRule
    public static AgentRun run = new AgentRun();
    private static DebuggerGui gui;
    private static File log;
    private static ORB server;
    private static Calc calc;

    /**
     * Loads the debug service and lists the ORB under name; a second ORB with the same name
     * clashes.
     */
    private static ORB debuggable(String name)
    {
	return run.orb("-ORBservices", "com.valrovio.vbroker.debug", "-ORBdebugName", name);
    }

    @BeforeClass
    public static void start() throws Exception
    {
	// Skips the whole class when no display exists.
	assumeFalse(GraphicsEnvironment.isHeadless());
	run.orb().BOA_init().obj_is_ready(new InterfaceRepository("ir"));
	// Puts Calc into the repository just readied; trace decodes arguments by name through it.
	CalcIR.define(RepositoryHelper.bind(run.orb()));

	log = File.createTempFile("vbdebug", ".log");
	DebuggerImpl.main(new String[] { "vbdebug", log.getPath(), "-ORBagentAddr", "127.0.0.1",
					 "-ORBagentPort", "" + run.agent.port() });
	// main returns no handle to its window, so the showing DebuggerGui is picked from all frames.
	Frame[] frames = Frame.getFrames();
	for (int i = 0; i < frames.length; i++)
	    if (frames[i] instanceof DebuggerGui && frames[i].isShowing())
		gui = (DebuggerGui)frames[i];
	// _debugger is private, so reflection reaches it to add its ORB to run.orbs.
	Field f = DebuggerGui.class.getDeclaredField("_debugger");
	f.setAccessible(true);
	run.orbs.addElement(((DebuggerImpl)f.get(gui))._orb());

	server = debuggable("server");
	CalcImpl impl = new CalcImpl("calc1");
	server.BOA_init().obj_is_ready(impl);
	// The client ORB turns the server's IOR into a stub, so both ends of every call run on
	// debuggable ORBs.
	calc = _st_Calc.narrow(debuggable("client").string_to_object(server.object_to_string(impl)));
    }

    @AfterClass
    public static void end()
    {
	// gui stays null when start stopped before finding the window.
	if (gui != null)
	    gui.dispose();
	if (log != null)
	    log.delete();
    }

    /** The text area: 0 output, 1 errors. */
    private static TextArea area(int n)
    {
	Vector found = new Vector();
	collect(gui, TextArea.class, found);
	// Indices follow the depth-first search order, so 0 and 1 depend on how the window nests its
	// areas.
	return (TextArea)found.elementAt(n);
    }

    /**
     * Depth-first: each component is tested, then searched if it is a container, so matches come
     * in nesting order.
     */
    private static void collect(Container c, Class type, Vector found)
    {
	Component[] cs = c.getComponents();
	for (int i = 0; i < cs.length; i++) {
	    if (type.isInstance(cs[i]))
		found.addElement(cs[i]);
	    if (cs[i] instanceof Container)
		collect((Container)cs[i], type, found);
	}
    }

    /** Presses the button with the label, the argument field holding arg; returns what it printed. */
    private static String press(String label, String arg)
    {
	Vector found = new Vector();
	collect(gui, java.awt.TextField.class, found);
	((java.awt.TextField)found.elementAt(0)).setText(arg);
	found.removeAllElements();
	collect(gui, Button.class, found);
	// Marks the output's end, so only text printed by this press is returned; "" means it printed
	// nothing.
	int start = area(0).getText().length();
	for (int i = 0; i < found.size(); i++) {
	    Button b = (Button)found.elementAt(i);
	    // Every button with that label is pressed; dispatchEvent runs the handler at once, so the
	    // output is there when read below.
	    if (b.getLabel().equals(label))
		b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
	}
	return area(0).getText().substring(start);
    }

    /**
     * Presses the button until the call on t has returned; returns the presses not answered "No
     * processes waiting".
     */
    private static int pressUntil(String label, Thread t) throws InterruptedException
    {
	// A press counts as released when no new "No processes waiting" error appeared; one stopped
	// compute needs four such presses.
	int released = 0;
	long end = System.currentTimeMillis() + 20000;
	// Presses for up to 20 seconds, then asserts that the call has ended.
	while (t.isAlive() && System.currentTimeMillis() < end) {
	    int idle = count(area(1).getText(), "No processes waiting");
	    press(label, "");
	    if (count(area(1).getText(), "No processes waiting") == idle)
		released++;
	    // Gives the released message time to move on before the next press.
	    t.join(50);
	}
	assertFalse(t.isAlive());
	return released;
    }

    private static int count(String text, String s)
    {
	int n = 0;
	// Restarts one past each hit, so overlapping matches are counted too.
	for (int i = text.indexOf(s); i >= 0; i = text.indexOf(s, i + 1))
	    n++;
	return n;
    }

    private static Thread compute()
    {
	// Runs the call on its own thread, since a breakpoint holds it until the test presses buttons.
	Thread t = new Thread() {
		public void run() {
		    calc.compute(1, new IntHolder(), new StringHolder("bp"));
		}
	    };
	t.start();
	return t;
    }

    /** Each request and reply of both processes, decoded by the repository; the log file gets it too. */
    @Test(timeout = 60000)
    public void trace() throws Exception
    {
	StringHolder text = new StringHolder("hi");
	// compute(20) gives 21, doubled is 40 and text becomes "hi!".
	assertEquals(21, calc.compute(20, new IntHolder(), text));
	try {
	    calc.fail(7);
	    fail();
	} catch (Failure e) {
	}
	try {
	    calc.fail(-1);
	    fail();
	} catch (BAD_PARAM e) {
	}
	String out = area(0).getText();
	// Finds the client's send of this compute to learn its request id; fail(7) and fail(-1) are
	// then expected at id + 1 and id + 2.
	Matcher m = Pattern.compile("Send\tRequest\t\\[id=(\\d+),len=\\d+\\]\n\tProcess \tclient\n"
				    + "\tInterface  \tcalc::Calc\n\tObject  \tcalc1\n\tMethod  \tcompute\n\t  in\tlong a \t20\n"
				    + "\t  inout\tstring text \t\"hi\"\n").matcher(out);
	assertTrue(out, m.find());
	int id = Integer.parseInt(m.group(1));
	// Lengths vary, so they are stripped before whole blocks are compared.
	out = out.replaceAll(",len=\\d+", "");
	// fail(7) shows as a user exception in the client's reply; fail(-1) shows as BAD_PARAM in the
	// server's reply.
	String[] blocks = {
	    "Receive\tRequest\t[id=" + id + "]\n\tProcess \tserver\n\tInterface  \tcalc::Calc\n"
	    + "\tObject  \tcalc1\n\tMethod  \tcompute\n\t  in\tlong a \t20\n\t  inout\tstring text \t\"hi\"\n",
	    "Send\tReply\t[id=" + id + "]\n\tProcess \tserver\n\tInterface  \tcalc::Calc\n"
	    + "\tObject  \tcalc1\n\tMethod  \tcompute\n\t  result\tlong\t21\n\t  out\tlong doubled \t40\n"
	    + "\t  inout\tstring text \t\"hi!\"\n",
	    "Receive\tReply\t[id=" + id + "]\n\tProcess \tclient\n",
	    "Receive\tReply\t[id=" + (id + 1) + "]\n\tProcess \tclient\n\tInterface  \tcalc::Calc\n"
	    + "\tObject  \tcalc1\n\tMethod  \tfail\n\tUser Exception \texception Failure{long code=7;}\n",
	    "Send\tReply\t[id=" + (id + 2) + "]\n\tProcess \tserver\n\tInterface  \tcalc::Calc\n"
	    + "\tObject  \tcalc1\n\tMethod  \tfail\n\tSystem Exception \tIDL:omg.org/CORBA/BAD_PARAM:1.0\n" };
	for (int i = 0; i < blocks.length; i++)
	    assertTrue(blocks[i], out.contains(blocks[i]));
	String logged = new String(Files.readAllBytes(log.toPath())).replaceAll(",len=\\d+", "");
	// The log file must also hold the server's receive block.
	assertTrue(logged.contains(blocks[1]));
    }

    /**
     * The processes (a clashing name gets "#", a dead one is dropped), a process's objects, an
     * interface's members.
     */
    @Test(timeout = 60000)
    public void lists()
    {
	String out = press("List All Processes", "");
	assertTrue(out, out.startsWith("Processes:\n") && out.contains("\n server\n")
		   && out.contains("\n client\n"));
	// A second ORB named server makes the debugger warn and list it as server#.
	ORB twin = debuggable("server");
	assertTrue(area(1).getText().contains("Warning process name clash: server"));
	assertTrue(press("List All Processes", "").contains("\n server#\n"));
	run.orbs.removeElement(twin);
	// Once the twin has ended, server# must drop out while the first server stays listed.
	AgentRun.end(twin);
	out = press("List All Processes", "");
	assertTrue(out, out.contains("\n server\n") && !out.contains("server#"));

	out = press("List Objects", "server");
	assertTrue(out, out.startsWith("Objects for \"server\"\n  1\tprocess\tserver[127.0.0.1:")
		   && out.endsWith("]\n\toid\tPersistentId[repId=IDL:calc/Calc:1.0,objectName=calc1]\n"));
	// An unknown process prints nothing to the output and an error to area 1.
	assertEquals("", press("List Objects", "nobody"));
	assertTrue(area(1).getText().contains("No process \"nobody\""));

	// Operations are numbered from 1; Calc has no attributes, so that heading has no entries.
	assertEquals("Operations for: \"IDL:calc/Calc:1.0\"\n  1\tcompute\n  2\tnote\n  3\tlast_note\n  4\tfail\n"
		     + "Attributes for: \"IDL:calc/Calc:1.0\"\n", press("List Methods", "IDL:calc/Calc:1.0"));
	assertEquals("", press("List Methods", "IDL:calc/None:1.0"));
	assertTrue(area(1).getText().contains("Undefined interface: IDL:calc/None:1.0"));
    }

    /**
     * Breakpoints set, listed and cleared by number and by spec; a matching call stops until each of its four
     * messages is stepped or continued; Stop All Processes stops every call.
     */
    @Test(timeout = 60000)
    public void breakpoints() throws Exception
    {
	// A spec has four |-separated fields, matching a trace's Process, Interface, Object and Method
	// lines, with * for any; an empty field is refused as a syntax error.
	press("Set Breakpoint", "*|calc::Calc|*|compute");
	press("Set Breakpoint", "server|*|*|fail");
	assertEquals("", press("Set Breakpoint", "server||*|fail"));
	assertTrue(area(1).getText().contains("Break point syntax"));
	// Breakpoints are named b1, b2 in the order they were set.
	assertEquals("Breakpoints:\n\tname:\tb1\t*|calc::Calc|*|compute\n\tname:\tb2\tserver|*|*|fail\n",
		     press("List Breakpoints", ""));
	assertEquals("Removing breakpoint: \tserver|*|*|fail\n", press("Clear Breakpoint", "b2"));

	try {
	    // Step lets one message go; the call stays stopped until Continue
	    String before = area(0).getText();
	    // One call makes four messages: client send, server receive, server reply and client
	    // receive; each step releases one.
	    assertEquals(4, pressUntil("Step One Process", compute()));
	    press("Continue Processes", "");
	    String out = area(0).getText().substring(before.length());
	    assertEquals(out, 1, count(out, "[Breakpoint]\tb1"));
	    // Continue lets all go; each message meets the breakpoint again
	    before = area(0).getText();
	    pressUntil("Continue Processes", compute());
	    assertEquals(4, count(area(0).getText().substring(before.length()), "[Breakpoint]\tb1"));

	    // Clearing by spec also reports how many breakpoints were removed.
	    assertEquals("Removing breakpoint: \t*|calc::Calc|*|compute\nRemoved 1 breakpoint\n",
			 press("Clear Breakpoint", "*|calc::Calc|*|compute"));
	    assertEquals("Breakpoints:\n", press("List Breakpoints", ""));
	    // With no breakpoints left, the call returns at once: 1 + 1 = 2.
	    assertEquals(2, calc.compute(1, new IntHolder(), new StringHolder("")));

	    // Stops the next call without any breakpoint, so it again takes four steps.
	    press("Stop All Processes", "");
	    assertEquals(4, pressUntil("Step One Process", compute()));
	} finally {
	    // Runs even after a failure, so later tests start with no breakpoint and no stopped call.
	    press("Clear Breakpoint", "*|calc::Calc|*|compute");
	    press("Continue Processes", "");
	}
	assertEquals(2, calc.compute(1, new IntHolder(), new StringHolder("")));
    }

    /** Set Verbose and Clear Verbose turn a process's ORB debug output on and off. */
    @Test(timeout = 60000)
    public void verbose()
    {
	// The reply shows the old and new mode, and the server ORB's debug field must follow it.
	assertEquals("Verbose mode: false -> true\n", press("Set Verbose", "server"));
	assertTrue(((com.valrovio.vbroker.orb.ORB)server).debug);
	assertEquals("Verbose mode: true -> false\n", press("Clear Verbose", "server"));
	assertFalse(((com.valrovio.vbroker.orb.ORB)server).debug);
    }
}
