package com.valrovio.vbroker.orb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import calc.Calc;
import calc.CalcImpl;
import calc.Loopback;
import calc._st_Calc;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.StringHolder;

/**
 * Server life: objects made ready and deactivated, impl_is_ready ended by shutdown, the thread
 * pool under OAthreadMax, and the connection limit and idle cleanup.
 */
public class ServerLifeTest
{
    private Vector orbs = new Vector();

    @After
    public void end()
    {
	// ORBs are shut down in reverse order of creation, so clients made after the server go before
	// it.
	for (int i = orbs.size() - 1; i >= 0; i--)
	    ((org.omg.CORBA.ORB)orbs.elementAt(i)).shutdown();
    }

    /**
     * Every ORB made here is shut down after the test.
     */
    private org.omg.CORBA.ORB orb(String... args)
    {
	org.omg.CORBA.ORB orb = Loopback.orb(args);
	orbs.addElement(orb);
	return orb;
    }

    private static int compute(Calc c)
    {
	return c.compute(1, new IntHolder(), new StringHolder(""));
    }

    /**
     * A deactivated object, named or not, is gone for a bound stub and for a new one.
     */
    @Test
    public void deactivatedObjectIsGone()
    {
	org.omg.CORBA.ORB server = orb(), client = orb();
	CalcImpl[] impls = { new CalcImpl("calc1"), new CalcImpl(null) };
	for (int i = 0; i < impls.length; i++) {
	    server.BOA_init().obj_is_ready(impls[i]);
	    String ior = server.object_to_string(impls[i]);
	    Calc c = _st_Calc.narrow(client.string_to_object(ior));
	    assertEquals(2, compute(c));
	    // After deactivation, the stub already bound and a stub made from the same string both see
	    // OBJECT_NOT_EXIST.
	    server.BOA_init().deactivate_obj(impls[i]);
	    try {
		compute(c);
		fail();
	    } catch (OBJECT_NOT_EXIST e) {
	    }
	    assertTrue(c._non_existent());
	    try {
		compute(_st_Calc.narrow(client.string_to_object(ior)));
		fail();
	    } catch (OBJECT_NOT_EXIST e) {
	    }
	}
    }

    @Test
    public void shutdownEndsImplIsReady() throws Exception
    {
	final org.omg.CORBA.ORB server = orb();
	server.BOA_init().obj_is_ready(new CalcImpl("calc1"));
	Thread t = new Thread() {
		public void run() { server.BOA_init().impl_is_ready(); }
	    };
	t.start();
	// shutdown may run before t has entered impl_is_ready. impl_is_ready must end in either order.
	server.shutdown();
	t.join(30000);
	assertFalse(t.isAlive());
    }

    /**
     * Whether a thread waits in pool's getThread for a free thread (the only wait on the pool).
     */
    private static boolean poolFull(ThreadPool pool)
    {
	// Only a thread blocked on the pool's own monitor counts. Monitor and synchronizer lists are
	// not needed, only the lock info.
	ThreadInfo[] ts = ManagementFactory.getThreadMXBean().dumpAllThreads(false, false);
	for (int i = 0; i < ts.length; i++)
	    if (ts[i].getThreadState() == Thread.State.WAITING && ts[i].getLockInfo() != null
		&& ts[i].getLockInfo().getIdentityHashCode() == System.identityHashCode(pool))
		return true;
	return false;
    }

    /**
     * Makes three calls at once to a server with OAthreadMax 2, from three clients or from three
     * threads of one. The calls wait until two run and the pool holds back the rest; returns the
     * most that ran at once.
     */
    private int callAtOnce(boolean oneClient) throws Exception
    {
	org.omg.CORBA.ORB server = orb("-OAthreadMax", "2");
	final ThreadPool pool = ((TPIiopAdapter)server.BOA_init()).getThreadPool();
	// calls inside, most inside at once, and 1 once the gate is open
	final int[] inside = new int[3];
	CalcImpl impl = new CalcImpl("calc1") {
		public int compute(int a, IntHolder doubled, StringHolder text) {
		    synchronized (inside) {
			// inside[1] keeps the highest count seen, so a third call running alongside two others
			// would give 3.
			inside[1] = Math.max(inside[1], ++inside[0]);
			long end = System.currentTimeMillis() + 30000;
			try {
			    // The gate stays shut until two calls are inside and a third is held by the pool,
			    // or 30 s pass. wait(50) releases inside so the other calls can enter, and it
			    // polls because the pool never notifies inside.
			    while (inside[2] == 0 && !(inside[1] >= 2 && poolFull(pool)) && System.currentTimeMillis() < end)
				inside.wait(50);
			    // The first call out opens the gate for all, so the held call then runs too.
			    inside[2] = 1;
			} catch (InterruptedException e) {
			}
			inside[0]--;
		    }
		    return super.compute(a, doubled, text);
		}
	    };
	server.BOA_init().obj_is_ready(impl);
	String ior = server.object_to_string(impl);
	org.omg.CORBA.ORB client = orb();
	final int[] done = new int[1];
	Thread[] clients = new Thread[3];
	for (int i = 0; i < clients.length; i++) {
	    // Without oneClient, each call gets its own ORB and so its own connection.
	    final Calc c = _st_Calc.narrow((oneClient ? client : orb()).string_to_object(ior));
	    clients[i] = new Thread() {
		    public void run() {
			// Only correct results count, and all three must arrive.
			if (compute(c) == 2)
			    synchronized (done) { done[0]++; }
		    }
		};
	    clients[i].start();
	}
	for (int i = 0; i < clients.length; i++)
	    clients[i].join(60000);
	assertEquals(clients.length, done[0]);
	return inside[1];
    }

    /**
     * Three clients, each on its own connection: two calls run together, and no more.
     */
    @Test
    public void threadPoolServesConcurrentClients() throws Exception
    {
	assertEquals(2, callAtOnce(false));
    }

    /**
     * Three calls at once on one connection: the reader waiting for a free thread must not keep
     * the running calls of its connection from ending.
     */
    @Test
    public void concurrentCallsOnOneConnection() throws Exception
    {
	assertEquals(2, callAtOnce(true));
    }

    /**
     * At OAconnectionMax a new client's connection replaces the idle one; its client connects
     * again on its next call.
     */
    @Test
    public void connectionMaxDropsTheOldestIdleConnection() throws Exception
    {
	org.omg.CORBA.ORB server = orb("-OAconnectionMax", "1");
	AdapterImpl boa = (AdapterImpl)server.BOA_init();
	CalcImpl impl = new CalcImpl("calc1");
	boa.obj_is_ready(impl);
	String ior = server.object_to_string(impl);
	Calc c1 = _st_Calc.narrow(orb().string_to_object(ior));
	Calc c2 = _st_Calc.narrow(orb().string_to_object(ior));
	assertEquals(2, compute(c1));
	// c1's request must be over before c2 connects, because a busy connection is not dropped.
	awaitIdle(boa);
	assertEquals(2, compute(c2));
	awaitIdle(boa);
	// One connection is left: c2's replaced the idle one of c1.
	assertEquals(1, boa.activatedConnections());
	// c1 connects again and replaces c2's connection, so the count stays 1.
	assertEquals(2, compute(c1));
	assertEquals(1, boa.activatedConnections());
    }

    /**
     * Waits until no connection of the adapter runs a request: a dispatcher counts its request
     * as ended only after the reply is sent, and a busy connection is not dropped for a new one.
     */
    private static void awaitIdle(AdapterImpl boa) throws InterruptedException
    {
	long end = System.currentTimeMillis() + 30000;
	// A copy is iterated so the adapter may add or drop connections meanwhile.
	Enumeration en = ((Vector)boa._connections.clone()).elements();
	while (en.hasMoreElements()) {
	    ThreadPoolDispatcher d = (ThreadPoolDispatcher)en.nextElement();
	    // One 30 s deadline is shared by all connections. On timeout the method returns quietly
	    // and the asserts that follow fail.
	    while (d.busy() && System.currentTimeMillis() < end)
		Thread.sleep(10);
	}
    }

    /**
     * The garbage collector ends connections idle for OAconnectionMaxIdle seconds and retires
     * threads idle for OAthreadMaxIdle; the client connects again on its next call.
     */
    @Test
    public void idleConnectionsAndThreadsAreCollected() throws Exception
    {
	// One-second idle limits let the collector act well within the 30 s wait.
	org.omg.CORBA.ORB server = orb("-OAconnectionMaxIdle", "1", "-OAthreadMaxIdle", "1");
	final TPIiopAdapter boa = (TPIiopAdapter)server.BOA_init();
	// the threads counted while the call runs: the collector may retire them any time after it
	final int[] threads = new int[1];
	CalcImpl impl = new CalcImpl("calc1") {
		public int compute(int a, IntHolder doubled, StringHolder text) {
		    threads[0] = boa.getThreadPool().allocatedThreads();
		    return super.compute(a, doubled, text);
		}
	    };
	boa.obj_is_ready(impl);
	Calc c = _st_Calc.narrow(orb().string_to_object(server.object_to_string(impl)));
	assertEquals(2, compute(c));
	assertTrue(threads[0] > 0);
	long end = System.currentTimeMillis() + 30000;
	// Polls until both counts reach zero or 30 s pass.
	while ((boa.activatedConnections() > 0 || boa.getThreadPool().allocatedThreads() > 0)
	       && System.currentTimeMillis() < end)
	    Thread.sleep(50);
	assertEquals(0, boa.activatedConnections());
	assertEquals(0, boa.getThreadPool().allocatedThreads());
	// The dropped connection is no obstacle: the client connects again.
	assertEquals(2, compute(c));
    }
}
