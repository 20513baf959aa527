/*
 * Connects an ORB to a directory agent over UDP: it finds an agent, logs in, registers names for
 * persistent skeletons, resolves names to IORs, and re-resolves stubs when a bind fails. One
 * daemon DatagramThread reads every datagram on the shared socket and hands it to each registered
 * MessageHandler. Requests go out through doInvoke, which registers a matcher for the reply's
 * message number, resends with growing waits and throws COMM_FAILURE if no reply comes. init must
 * run after construction and before anything else. A lost link clears the connected flag; the next
 * request, or the keep-alive thread, calls reconnect, which logs in again and re-registers the
 * remembered skeletons.
 */
package com.valrovio.vbroker.ds;

import com.valrovio.vbroker.GIOP.Version;
import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IIOP_1_1.ProfileBodyHelper;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.IORHolder;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.interceptor.BindInterceptor;
import com.valrovio.vbroker.interceptor.ChainBindInterceptorHelper;
import com.valrovio.vbroker.interceptor.Closure;
import com.valrovio.vbroker.orb.ForeignId;
import com.valrovio.vbroker.orb.GiopInputStream;
import com.valrovio.vbroker.orb.GiopOutputStream;
import com.valrovio.vbroker.orb.IiopProtocol;
import com.valrovio.vbroker.orb.LocatorProfileBody;
import com.valrovio.vbroker.orb.LocatorProfileBodyHelper;
import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.ObjectId;
import com.valrovio.vbroker.orb.OrbObject;
import com.valrovio.vbroker.orb.PersistentId;
import com.valrovio.vbroker.orb.ProtocolManager;
import com.valrovio.vbroker.orb.Registrar;
import com.valrovio.vbroker.orb.ServiceId;
import com.valrovio.vbroker.orb.StubDelegate;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BindOptions;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.Environment;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.Skeleton;

/*
 * Interface to OSAgent 
 *
 * For each interface id of a registered persistent object the following
 * names are registered with the agent:
 *		<interface>
 *		<interface>_<object>
 *		<host>_<interface>_<object>
 *		<host>_<interface>
 */


public class DSUser implements Registrar, BindInterceptor, OrbObject
{
	/**
	 * Sends per request before doInvoke gives up; with the doubling wait the total is
	 * 500+1000+2000+4000+8000 ms, about 15.5 seconds.
	 */
	static final int TOTAL_SENDS_PER_INVOCATION = 5;
	/**
	 * Base wait in ms after a send, and also how long login waits on each candidate agent before
	 * starting the next probe.
	 */
	static final int MIN_DELAY_BETWEEN_SENDS = 500;
	/**
	 * Joins host, type id and object name in makeString and doNames.
	 */
	static final String DELIM = "_";
	/**
	 * Used when the ORBagentPort property reads as 0.
	 */
	static final int DEFAULT_OSAGENT_PORT = 14000;
	
	// maximum size of a received UDP datagram
	static final int MAX_PACKET_LENGTH = 8192;
	
	/**
	 * Copied from the ORB in init; when true, names are also registered, and failed lookups
	 * retried, under the IDL name form of each repository id.
	 */
	private boolean _backwardCompatible = false;

	/**
	 * Keep-alive thread; a failed ping clears the connected flag, and because invoke reconnects
	 * first when disconnected, each tick while down is also a reconnect attempt.
	 */
	static class AreYouAlive extends Thread
	{
		private DSUser owner;

		AreYouAlive(DSUser owner)
		{
			this.owner = owner;

			try
			{
				setDaemon(true);
				setName("AreYouAlive");
			}
			catch (SecurityException e)
			{
				// ignore
			}
		}

		/**
		 * Two minutes between pings while connected, 30 seconds while not.
		 */
		public int delay()
		{
			if (owner.connected())
				return 60 * 2 * 1000;
			if (debug)
				System.out.println("Disconnected from OSAgent...will attempt reconnect every 30 seconds");
			return 30 * 1000;
		}

		public boolean fire() 
		{
			try
			{
				// Anything other than an ok reply of type 4 is turned into INTERNAL only so that
				// it reaches the same catch as a COMM_FAILURE from reconnect or doInvoke.
				DSReply r = owner.invoke(new DSRequest(
										2,
										null));
				if (! r.ok() || r.replyType() != 4)
				{
					throw new INTERNAL();
				}
			}
			catch (SystemException ex)
			{
				if (debug)
					ex.printStackTrace();
				owner.connected(false);
			}
			// The result is not read by run.
			return true;
		}

		public void run()
		{
			while (true)
			{
				try
				{
					// The instance is not kept by init and nothing in this class notifies it, so
					// the wait normally ends by timeout.
					synchronized (this)
					{
						wait(delay());
					}
				}
				catch (Exception ex)
				{
					if (owner._orb.debug)
					{
						owner._orb.println("AreYouAlive caught an exception: " + ex);
						ex.printStackTrace();
					}
				}

				// Runs even after a caught exception, so an interrupted wait leads straight to a
				// ping.
				fire();
			}
		}

	}

	/**
	 * Sole reader of the socket: decodes each datagram and passes it, with sender address and
	 * port, to every registered handler on this thread.
	 */
	static class DatagramThread extends java.lang.Thread
	{
		private DSUser owner;
		private DatagramSocket _socket;
		private Vector _handlers;

		DatagramThread(DSUser owner, DatagramSocket socket)
		{
			this.owner = owner;
			_handlers = new Vector();
			_socket = socket;
		}

		public void registerHandler(MessageHandler handler)
		{
			_handlers.addElement(handler);
		}

		public void unregisterHandler(MessageHandler handler)
		{
			_handlers.removeElement(handler);
		}

		public void run()
		{
			try
			{
				while (true)
				{
					// Datagrams longer than this buffer are cut short by receive.
					byte buf[] = new byte[MAX_PACKET_LENGTH];
					DatagramPacket pkt = new DatagramPacket(buf, buf.length);
					// An IOException here or while decoding ends the loop and the thread, after
					// which no handler sees any reply.
					_socket.receive(pkt);
					IStream istream = new IStream(pkt);
					DSResource r = istream.read_Resource();

					InetAddress addr = pkt.getAddress();
					int port = pkt.getPort();

					// Dispatch holds the Vector's lock, so registerHandler and unregisterHandler
					// from other threads wait until the current packet has been handled; handlers
					// therefore must not block.
					synchronized (_handlers)
					{
						Enumeration e = _handlers.elements();
						if (debug)
							System.out.println("Received message: " + r);
						while(e.hasMoreElements())
						{
							((MessageHandler)e.nextElement())
								.handle(r, addr, port);
						}
					}
				}
			}
			catch (IOException ex)
			{
				// ingore
			}
		}
	}

	/**
	 * Answers each request the agent sends to this client with a DSReply built from it; request
	 * type 10 ends the session, so the link is marked down and a fresh login is started.
	 */
	class RequestHandler implements MessageHandler
	{
		public void handle(DSResource resource, InetAddress addr, int port)
		{
			if (resource instanceof DSRequest)
			{
				final OStream ostream = new OStream();
				ostream.write_Resource(new DSReply((DSRequest)resource));
				// The reply goes back to the packet's sender address and port, not to _agentAddr.
				ostream.flush(_socket, addr, port);

				if (((DSRequest)resource).requestType() == 10)
				{
					// Do this on a separate thread, so we can keep
					// handling messages.
					connected(false);
					// Logging in needs replies that only the datagram thread delivers; calling
					// reconnect inline here would block that thread and every send in doInvoke
					// would time out.
					new Thread(new Runnable()
					{
						public void run()
						{
							try
							{
								reconnect();
							}
							catch (Exception ex)
							{
								if (debug)
									System.out.println("RequestHandler (close): " + ex);
							}
						}
					}, "RequestHandler").start();
				}
			}
		}
	}

	/**
	 * Base for reply matchers: handle runs on the datagram thread and, on a match, sets the flag
	 * and wakes the thread waiting on this same object in doInvoke.
	 */
	abstract class InvokeHandler implements MessageHandler
	{
		/**
		 * Read by doInvoke and written by handle, both under this handler's monitor.
		 */
		private boolean _messageReceived = false;

		boolean messageReceived()
		{
			return _messageReceived;
		}

		abstract boolean checkMessage(DSResource r);

		public void handle(DSResource r, InetAddress addr, int port)
		{
			if (checkMessage(r))
			{
				synchronized (this)
				{
					_messageReceived = true;
					this.notify();
				}
			}
		}
	}

	/**
	 * Cache entry: the IOR returned for a name key and the provider record that supplied it, which
	 * markSuspect reports back to that provider's agent.
	 */
	class ObjectInfo
	{
		IOR ior;
		DSProvider provider;
	}
	
	/**
	 * Monitor for login: probe threads set _agentAddr under it, and the first to do so notifies
	 * the waiting search loop.
	 */
	Object _loginSynchronizer = new Object();
	private ORB _orb;
	DatagramSocket _socket;
	DatagramThread _datagramThread;
	private int _agentBroadcastPort;
	/**
	 * Agent in use; null before login, after logout and while login is searching.
	 */
	DSAddr _agentAddr;
	/**
	 * This client's host and socket port, sent in login and in each provider record.
	 */
	private com.valrovio.vbroker.ds.DSAddr _clientAddr;
	private boolean _connected;
	/**
	 * True while reconnect runs: a nested reconnect returns at once, and registerSkeleton does not
	 * add re-registered skeletons to the list a second time.
	 */
	private boolean _reconnecting = false;
	/**
	 * When true, failover through the agent is refused unless the stub's bind options enable
	 * rebind; rebind itself refuses regardless.
	 */
	private boolean _noFailOver;
	/**
	 * Shared by all instances through counter().
	 */
	private static long _counter;

	/**
	 * Binds an ephemeral UDP port and starts the reader thread at once, so agent requests are
	 * answered from the start.
	 */
	public DSUser()
	{
		try
		{
			_socket = new DatagramSocket();
		}
		catch (SocketException ex)
		{
			throw new INITIALIZE(ex.toString());
		}

		_datagramThread = new DatagramThread(this, _socket);
		_datagramThread.setDaemon(true);
		_datagramThread.start();
		_datagramThread.registerHandler(new RequestHandler());

		_oad = null;
	}

	public void init(ORB orb, Object[] orbargs)
	{
		// essential to do this first, other methods called
		// here depend on it!
		_orb = orb;
		// Turning the property on only stops cache reads in doGetIOR; entries are still stored.
		_enableCaching = !_orb.getPropertyManager().getBoolean("ORBdisableAgentCache");
		_clientAddr = new DSAddr(_orb.getLocalHost(), _socket.getLocalPort());

		try
		{
			ChainBindInterceptorHelper.narrow(orb.resolve_initial_references("ChainBindInterceptor")).add(this);
		}
		catch (InvalidName ex)
		{
			throw new INITIALIZE("Interceptors not installed: " + ex);
		}

		_backwardCompatible = _orb.backwardCompatible;
		_noFailOver = _orb.getPropertyManager().getBoolean("ORBagentNoFailOver");

		// A value of 0 selects DEFAULT_OSAGENT_PORT.
		_agentBroadcastPort = _orb.getPropertyManager().getInt("ORBagentPort");
		if (_agentBroadcastPort == 0)
			_agentBroadcastPort = DEFAULT_OSAGENT_PORT;

		// Search order built here and probed by login in turn: ORBagentAddr, each line of
		// ORBagentAddrFile, the local host, then the broadcast address when the ORB's
		// runningJDK_1_1 flag is set.
		String addrProp = _orb.getPropertyManager().getString("ORBagentAddr");
		if (addrProp != null)
		{
			_agentSearchOrder.addElement(addrProp);
		}

		String addrFile = _orb.getPropertyManager().getString("ORBagentAddrFile");
		if (addrFile != null)
		{
			try
			{
				// Each line becomes one agent host as read; a missing file is skipped, and on
				// another read error the lines already read are kept.
				DataInputStream is = new DataInputStream(new FileInputStream(addrFile));
				String line;
				while ((line = is.readLine()) != null)
				{
					_agentSearchOrder.addElement(line);
				}
				is.close();
			}
			catch (FileNotFoundException ex)
			{
				// ignore
				if (debug)
					System.out.println("ORBagentAddrFile: " + addrFile + " not found");
			}
			catch (IOException ex)
			{
				System.out.println("IOException reading file" + addrFile);
			}
		}

		_agentSearchOrder.addElement(_orb.getLocalHost());

		if (_orb.runningJDK_1_1)
		{
			_agentSearchOrder.addElement("255.255.255.255");
		}

		if (debug)
			System.out.println("OSAgent Search Order: " + _agentSearchOrder);

		// From here on, persistent skeletons the adapter manager reports reach registerSkeleton.
		_orb.adapterManager().addRegistrar(this);
		// No login happens in init; the first request, name registration or keep-alive tick (30
		// seconds later, as not yet connected) calls reconnect.
		new AreYouAlive(this).start();
		return;
	}

	/**
	 * Builds the cache and lookup key host_type_obj, leaving out host or obj when null or empty;
	 * for example ("T", "acct", "h1") gives "h1_T_acct" and ("T", "", null) gives "T".
	 */
	private String makeString(String type_id, String obj, String host)
	{
		StringBuffer sb = new StringBuffer();
		if (host != null && !host.equals(""))
		{
			sb.append(host);
			sb.append(DELIM);
		}

		sb.append(type_id);

		if (obj != null && !obj.equals(""))
		{
			sb.append(DELIM);
			sb.append(obj);
		}

		return sb.toString();
	}

	/**
	 * Seeded with the wall clock in ms on first use and then incremented; the int cast keeps the
	 * low 32 bits, so numbers wrap.
	 */
	static synchronized int counter()
	{
		if (_counter == 0)
			_counter = System.currentTimeMillis();
		return (int)_counter++;
	}

	/**
	 * Sends a request to one agent and blocks until the handler matches a reply or all sends have
	 * gone unanswered.
	 */
	private void doInvoke(
					DSResource request,
					final DSAddr agentAddr,
					final InvokeHandler handler)
	{
		// Registered before the first send so a fast reply is not missed.
		_datagramThread.registerHandler(handler);

		int count = 0;

		try
		{
			// The lock is taken before sending and handle needs it too, so a reply arriving before
			// the wait starts is held on the datagram thread until wait releases the monitor and
			// the notify is not lost; an interrupt only moves on to the next send.
			synchronized (handler)
			{
				while (! handler.messageReceived() &&
							count < TOTAL_SENDS_PER_INVOCATION)
				{
					if (debug)
						System.out.println("Sending request("
									+ count + ":"
									+ TOTAL_SENDS_PER_INVOCATION + "): "
									+ request);
					OStream ostream = new OStream();
					ostream.write_Resource(request);
					ostream.flush(_socket, agentAddr.inetAddress(), agentAddr.portNumber());

					// Specifically, wait 500ms the first time, 1000ms the 2nd, etc
					try
					{
						handler.wait(MIN_DELAY_BETWEEN_SENDS * (1 << count++));
					}
					catch (InterruptedException ex)
					{
						// ignore
					}
				}
				// Reached after five sends with no match; the link is marked down for every
				// caller.
				if (! handler.messageReceived())
				{
					connected(false);
					throw new COMM_FAILURE("Could not contact OSAgent");
				}
			}
		}
		finally
		{
			_datagramThread.unregisterHandler(handler);
		}
	}

	/**
	 * reconnect throws COMM_FAILURE when login fails, so no request goes out without an agent
	 * address.
	 */
	DSAReply invoke(DSAMessage request)
	{
		if (! connected())
			reconnect();
		return invoke(request, _agentAddr);
	}

	/**
	 * Matches a DSAReply whose request number equals the sent message number; reply is non-null
	 * whenever doInvoke returns normally.
	 */
	private class DSAMessageHandler extends InvokeHandler
	{
		private final DSAMessage request;
		DSAReply reply;

		boolean checkMessage(DSResource r)
		{
			if (r instanceof DSAReply &&
						((DSAReply)r).requestNumber() == request.messageNumber())
			{
				reply = (DSAReply)r;
				return true;
			}
			else
			{
				return false;
			}
		}

		DSAMessageHandler(DSAMessage req)
		{
			this.request = req;
		}
	}
	
	/**
	 * Does not reconnect; login uses it to probe a given address before any agent is known.
	 */
	DSAReply invoke(DSAMessage request, DSAddr agentAddr)
	{
		DSAMessageHandler handler = new DSAMessageHandler(request);
		doInvoke(request, agentAddr, handler);
		return	handler.reply;
	}

	/**
	 * Same reconnect check as the DSAMessage form, then matched by DSRequestHandler on request
	 * number.
	 */
	DSReply invoke(DSRequest request)
	{
		if (! connected())
			reconnect();
		DSRequestHandler handler = new DSRequestHandler(request);
		doInvoke(request, _agentAddr, handler);
		return	handler.reply;
	}

	private class DSRequestHandler extends InvokeHandler
	{
		private final DSRequest request;
		DSReply reply;

		boolean checkMessage(DSResource r)
		{
			if (r instanceof DSReply &&
							((DSReply)r).requestNumber() == request.messageNumber())
			{
				reply = (DSReply)r;
				return true;
			}
			else
			{
				return false;
			}
		}

		DSRequestHandler(DSRequest req)
		{
			this.request = req;
		}
	}	

	/**
	 * Synchronized, so one login runs at a time; login's own final request calls back here on the
	 * same thread and returns through the _reconnecting check.
	 */
	public synchronized void reconnect()
	{
		if (connected())
			return;

		if (_reconnecting)
			return;

		try
		{
			if (debug)
				System.out.println("DSUser reconnecting...");
			_reconnecting = true;

			login();

			// registerSkeleton does not add to this Vector while _reconnecting is set, so
			// iterating it here is not disturbed.
			if (_registeredSkeletons != null)
			{
				for (Enumeration e = _registeredSkeletons.elements();
							e.hasMoreElements(); )
				{
					registerSkeleton((Skeleton)e.nextElement());
				}
			}
		}
		finally
		{
			// An exception thrown here replaces any INITIALIZE from login, so callers see
			// COMM_FAILURE whenever the login did not complete.
			_reconnecting = false;
			if (! connected())
			{
				if (debug)
					System.out.println("DSUser reconnection failed.");
				throw new COMM_FAILURE("Could not reconnect to OSAgent");
			}
			else
			{
				if (debug)
					System.out.println("DSUser reconnection complete");
			}
		}
	} 

	/**
	 * Probes candidates in overlapping threads, takes the first agent address reported, then logs
	 * in with this client's address.
	 */
	private void login()
	{
		if (debug)
			System.out.println("Logging in...");
		if (connected())
		{
			throw new INITIALIZE("DSUser is already logged in");
		}

		_agentAddr = null;
		Enumeration e = _agentSearchOrder.elements();
		int orders = _agentSearchOrder.size();
		Thread[] threads = new Thread[orders];
		int i = 0;
		// The loop waits up to 500 ms per candidate; with three candidates where the second
		// answers in 100 ms, the first probe starts, 500 ms pass, the second starts, its notify
		// ends the wait and the loop stops with the first probe still running.
		synchronized (_loginSynchronizer)
		{
			// wait releases this monitor so probe threads can set _agentAddr; the address kept is
			// the one in the agent's reply, not the probed one.
			while (_agentAddr == null && e.hasMoreElements())
			{
				final DSAddr agentAddr = new DSAddr((String)e.nextElement(),
								_agentBroadcastPort);

				if (debug)
					System.out.println("Looking for agent at: " + agentAddr);
				
				(threads[i++] = new Thread(new Runnable()
				{
					public void run()
					{
						try
						{
							// Each probe is a full doInvoke with its retries; a COMM_FAILURE is
							// caught below.
							DSAReply r = invoke(new DSAMessage(6,
														null),
														agentAddr);
							if (! r.ok() || r.replyType() != 5
												|| ! (r.messageObject() instanceof DSAddr))
							{
								return;
							}
							synchronized (_loginSynchronizer)
							{
								if (_agentAddr == null)
								{
									_agentAddr = (DSAddr)r.messageObject();
									_loginSynchronizer.notify();
								}
							}
						}
						catch (Exception ex)
						{
							// timed out, try next
						}
					}
				}, "Login")).start();

				try
				{
					_loginSynchronizer.wait(MIN_DELAY_BETWEEN_SENDS);
				}
				catch (InterruptedException ex)
				{
					// ignore
				}
			}
		}

		// No agent yet: wait for every started probe, so the worst case is the slowest probe's
		// full retry time.
		if (_agentAddr == null)
		{
			for (int j = 0; j < orders; j++)
			{
				if (threads[j] != null)
				{
					try
					{
						threads[j].join();
					}
					catch (InterruptedException ex)
					{
						// ignore
					}
				}
				else
				{
					// Threads were filled from index 0 in order, so the first null ends the list.
					break;
				}
			}
		}

		if (_agentAddr == null)
			throw new INITIALIZE("Failed to contact OSAgent");

		// clean up!
		for (int j = 0; j < orders && threads[j] != null; j++)
		{
			if (threads[j].isAlive())
			{
				try
				{
					// Thread.stop can leave the JDK's own state broken (seen killing the JVM's
					// Cleaner thread): a lingering login thread is only woken and ends on its own.
					threads[j].interrupt();
				}
				catch (RuntimeException ex)
				{
					// ignore
				}
				catch (Throwable ex)
				{
					// ingore
				}
			}
		}

		if (debug)
			System.out.println("Agent found at: " + _agentAddr);

		// Request type 0 with this client's host and port; only an ok reply of type 2 marks the
		// link up, the one place it is set true.
		DSReply r = invoke(new DSRequest(0,
						new DSLogin(_orb.getLocalHost(),
										_clientAddr.portNumber())));

		if (r.ok() && r.replyType() == 2)
		{
			connected(true);
		}
		else
		{
			throw new INITIALIZE();
		}
	} 

	/**
	 * Clears the address and the connected flag whatever the reply; if already disconnected,
	 * invoke logs in first.
	 */
	public void logout()
	{
		if (debug)
			System.out.println("Logging out...");
		DSReply r = invoke(new DSRequest(10, null));

		_agentAddr = null;
		connected(false);

		if (r.ok() && r.replyType() == 12)
		{
			return;
		}
		else
		{
			throw new COMM_FAILURE();
		}
	} 

	/**
	 * Adds or removes one name at the agent, throwing INTERNAL unless the matching reply type
	 * comes back.
	 */
	private void doName(String name, String ref, DSAddr referent,
							boolean register)
	{
		if (debug)
			System.out.println((register ? "Adding: " : "Removing: ") + name);

		if (!connected())
			reconnect();
		
		// The stringified reference travels as a nested DSName, which doGetIOR later turns back
		// into an IOR.
		DSName dn = new DSName(name, new DSName(ref));
		DSProvider prov = new DSProvider(
									dn,
									referent,
									_clientAddr,
									_agentAddr,
									_clientAddr.portNumber());

		// Register pairs request 5 with reply 7, remove pairs 6 with 8.
		int type, response;
		if (register)
		{
			type = 5;
			response = 7;
		}
		else
		{
			type = 6;
			response = 8;
		}

		DSReply r = invoke(new DSRequest(type, prov));
		if (r.ok() && r.replyType() == response)
		{
			return;
		}
		else
		{
			throw new INTERNAL();
		}
	} 

	/**
	 * Registers or removes every agent name for each repository id of a skeleton, using the host
	 * and port of its first IIOP profile.
	 */
	private void doNames(Skeleton skeleton, boolean register)
	{
		String obj = skeleton._object_name();
		String host = _orb.getLocalHost();
		String[] ids = skeleton._ids();
		String ref = _orb.object_to_string(skeleton);
		DSAddr irAddr = null;
		
		// Only the first profile whose protocol is IIOP supplies the address.
		IOR ior = _orb.getDelegate(skeleton).ior(skeleton);
		for (int i=0; i < ior.profiles.length; i++)
		{
			com.valrovio.vbroker.orb.ProtocolManager.Protocol p = 
								_orb.protocolManager().getProtocol(ior.profiles[i]);
			if (p instanceof com.valrovio.vbroker.orb.IiopProtocol)
			{
				com.valrovio.vbroker.orb.IiopProtocol iiopProt = 
								(com.valrovio.vbroker.orb.IiopProtocol) p;
				com.valrovio.vbroker.IIOP_1_1.ProfileBody pb = 
							iiopProt.profileBody(ior.profiles[i]);
				irAddr = new DSAddr(pb.host, iiopProt.port(pb));
				break;
			}
		}

		// no IIOP profile found
		if (irAddr == null)
			irAddr = new DSAddr("", 0);

		// Example: id "T", object "acct", host "h1" gives the names T, T_acct, h1_T_acct and h1_T;
		// an id the OAD accepts gets no agent names.
		for (int i=0; i < ids.length; i++)
		{
			String id = ids[i];

			if (_oaduser().informOAD(skeleton, id, register))
				continue;
			
			doName(id, ref, irAddr, register);
			doName(id + DELIM + obj, ref, irAddr, register);
			doName(host + DELIM + id + DELIM + obj, ref, irAddr, register);
			doName(host + DELIM + id, ref, irAddr, register);

			if (_backwardCompatible)
			{
				String idlId = _orb.repIdToIdlName(id);
				if (_oaduser().informOAD(skeleton, idlId, register))
					continue;

				doName(idlId, ref, irAddr, register);
				doName(idlId + DELIM + obj, ref, irAddr, register);
				doName(host + DELIM + idlId + DELIM + obj, ref, irAddr, register);
				doName(host + DELIM + idlId, ref, irAddr, register);
			}
		}
	} 

	/**
	 * Only persistent objects are named; a COMM_FAILURE is logged and the skeleton is still
	 * remembered so a later reconnect registers it, while other exceptions propagate and it is not
	 * remembered.
	 */
	public void registerSkeleton(Skeleton skeleton)
	{
		if (_orb.getDelegate(skeleton).object_id(skeleton) instanceof PersistentId)
		{
			try
			{
				doNames(skeleton, true);
			}
			catch (COMM_FAILURE ex)
			{
				if (debug)
					System.out.println("registerSkeleton: " + ex);
			}
			if (! _reconnecting)
			{
				_skeletonList().addElement(skeleton);
			}
		}
	} 

	/**
	 * Removed from the list first, so a later reconnect will not register it again even if removal
	 * at the agent fails.
	 */
	public void unregisterSkeleton(Skeleton skeleton)
	{
		if (_orb.getDelegate(skeleton).object_id(skeleton) instanceof PersistentId)
		{
			_skeletonList().removeElement(skeleton);
			try
			{
				doNames(skeleton, false);
			}
			catch (COMM_FAILURE ex)
			{
				if (debug)
					System.out.println("registerSkeleton: " + ex);
			}
		}
	} 


	/**
	 * Created on first use.
	 */
	private OADUser _oaduser()
	{
		if (_oad == null)
		{
			_oad = new OADUser(_orb, debug); 
		}
		return _oad;
	}

	/**
	 * Tries the repository id first and, in backward-compatible mode, the IDL name form; if both
	 * fail, the first exception is rethrown.
	 */
	public IOR getIOR(
					String type_id,
					String obj,
					String host)
	{
		try
		{
			return doGetIOR(type_id, obj, host);
		}
		catch (SystemException ex)
		{
			if (_backwardCompatible)
			{
				try
				{
					return doGetIOR(_orb.repIdToIdlName(type_id), obj, host);
				}
				catch (SystemException ex2)
				{
					// ignore
				}
			}
			throw ex;
		}
	}

	/**
	 * Returns the IOR for a name key, from the cache or by asking the agent with request type 3;
	 * no matching provider gives NO_IMPLEMENT.
	 */
	private IOR doGetIOR(
					String type_id,
					String obj,
					String host)
	{
		if (debug)
		{
			System.out.println("getIOR: "
						+ type_id + ":" + obj + ":" + host);
		}

		String key = makeString(type_id, obj, host);

		// A hit returns the cached IOR object itself.
		if (_enableCaching)
		{
			ObjectInfo oi = (ObjectInfo)_cache.get(key);
			if (oi != null)
			{
				if (debug)
				{
					System.out.println("getIOR: returning cached IOR: "
									+ oi.ior);
				}
				return oi.ior;
			}
		}

		DSName dsname = new DSName(key);
		DSReply r = invoke(new DSRequest(3, dsname));

		if (r.ok() && r.replyType() == 5
						&& r.reply() instanceof DSProvider)
		{
			DSProvider prov = (DSProvider)r.reply();
			DSName name = prov.name();
			ObjectInfo oi = new ObjectInfo();
			oi.provider = prov;

			// A provider registered by doName carries a stringified reference; any failure while
			// using it falls through to building a profile from the provider address.
			if (name.userAttrObj() != null)
			{
				try
				{
					String ior = ((DSName)name.userAttrObj()).name().string();
					oi.ior = _orb.string_to_ior(ior);
					
					// no object name asked for - strip it from persistent object keys
					if (obj == null || obj.equals(""))
					{
						// Each persistent IIOP key is rebuilt with an empty object name, editing
						// the parsed IOR's profile array in place before it is cached.
						ProtocolManager pm = _orb.protocolManager();
						
						for (int i = 0; i < oi.ior.profiles.length; i++)
						{
							com.valrovio.vbroker.orb.ProtocolManager.Protocol prot =
								pm.getProtocol(oi.ior.profiles[i]);

							if (prot instanceof com.valrovio.vbroker.orb.IiopProtocol)
							{
								com.valrovio.vbroker.orb.IiopProtocol systemProtocol = 
											(com.valrovio.vbroker.orb.IiopProtocol)prot;
								com.valrovio.vbroker.IIOP_1_1.ProfileBody pb =
													systemProtocol.profileBody(oi.ior.profiles[i]);
								com.valrovio.vbroker.orb.ObjectId oid = _orb.toObjectId(pb.object_key);

								if (oid instanceof com.valrovio.vbroker.orb.PersistentId)
								{
									com.valrovio.vbroker.orb.PersistentId persistent =
										(com.valrovio.vbroker.orb.PersistentId) oid;
									pb.object_key = new com.valrovio.vbroker.orb.PersistentId(
																	_orb, persistent.repId(),
																	"").bytes();
									oi.ior.profiles[i] = systemProtocol.taggedProfile(pb);
								}
							}
						}
					}

					if (debug)
						System.out.println("Adding cache element: " + key);

					// Stored even when caching is disabled, so markSuspect can still find the
					// provider.
					_cache.put(key, oi);

					return oi.ior;
				}
				catch (Throwable ex)
				{
					// ignore and fall through...
				}
			}

			// No usable stringified IOR: build an IIOP profile from the
			// provider's address.
			DSAddr addr = prov.addr();
			// Fallback: a single IIOP 1.0 profile pointing at the provider's host and port with a
			// persistent key from type id and object name.
			ObjectId objId = new com.valrovio.vbroker.orb.PersistentId(
							_orb, type_id, obj);

			// The (short) cast keeps the port's 16 bits, so ports above 32767 become negative in
			// Java while carrying the same bits in the profile.
			Version version = new Version((byte)1, (byte)0);
			ProfileBody pb = new ProfileBody(
									version, addr.hostName(),
									(short)addr.portNumber(),
									objId.bytes(), null);

			GiopOutputStream ostream = _orb.newGiopOutputStream();
			// First octet of the encapsulation is the byte-order flag, false meaning big-endian;
			// bind reads it back the same way.
			ostream.write_boolean(false);
			ProfileBodyHelper.write(ostream, pb);
			byte[] profileData = ostream.toByteArray();
			// tag 0: IIOP profile
			TaggedProfile tagged = new TaggedProfile(
									0,
									profileData); 
			TaggedProfile[] profiles = {tagged};

			oi.ior = new IOR(type_id, profiles);

			_cache.put(key, oi);

			return oi.ior;
		}
		else
		{
			throw new NO_IMPLEMENT();
		}
	}

	/**
	 * Drops the cached entry for a name and tells that provider's agent about it with message type
	 * 7, sent once with no retry or reply.
	 */
	void markSuspect(
					String type_id,
					String object_name,
					String host,
					org.omg.CORBA.Object o)
	{
		if (debug)
			System.out.println("markSuspect: " + o);
		((StubDelegate)_orb.getDelegate(o)).ior(o);

		String key = makeString(type_id, object_name, host);

		// Holding the cache lock makes the lookup, the IDL-name fallback and the removal one step.
		synchronized (_cache)
		{
			if (debug)
				System.out.println("Looking up " + key);
			ObjectInfo oi = (ObjectInfo)_cache.get(key);
			if (_backwardCompatible && oi == null)
			{
				key = makeString(_orb.repIdToIdlName(type_id), object_name, host);
				oi = (ObjectInfo)_cache.get(key);
			}

			if (oi != null)
			{
				DSProvider prov = oi.provider;
				if (prov != null)
				{
					// report the provider to its agent
					DSAddr agentAddr = prov.agentAddr();
					DSAMessage msg = new DSAMessage(7, prov);
					OStream ostream = new OStream();
					ostream.write_Resource(msg);
					ostream.flush(_socket, agentAddr.inetAddress(), agentAddr.portNumber());
				}
				// The next getIOR for this key asks the agent again.
				_cache.remove(key);
			}
		}
	}

	//
	// BindInterceptor methods
	//


	// bind - resolve single locator profiles through the OSAgent
	//
	public boolean bind(IORHolder ior, org.omg.CORBA.Object stub, Closure closure)
	{
		// Handles only IORs with exactly one profile carrying the locator tag, whose data holds
		// the object name and host to look up.
		if (ior.value.profiles.length == 1 &&
				ior.value.profiles[0].tag == 1447645952)
		{
			// The profile data is an encapsulation whose first octet sets the byte order for the
			// rest.
			GiopInputStream is = _orb.newGiopInputStream(ior.value.profiles[0].profile_data);
			is.byteOrder(is.read_boolean());	// get the byte ordering
			LocatorProfileBody bl = LocatorProfileBodyHelper.read(is);

			try
			{
				ior.value = getIOR(ior.value.type_id, bl.object_name, bl.host);
			}
			catch (SystemException e)
			{
				return false;
			}

			// Kept so bind_failed can mark this entry suspect and look it up again; on failure the
			// IOR is left unchanged.
			closure.object = bl;
			return true;
		}
		return false;
	}

	public void exception_occurred(IOR ior, org.omg.CORBA.Object stub, Environment env, Closure closure) {}

	// bindFailed
	//
	// Persistent objects are rebound through the OSAgent.  Service objects
	// are looked up by service name and keep their old object key.  If the
	// closure already holds a locator body, its cache entry is marked
	// suspect and the lookup is repeated.
	//
	public boolean bind_failed(IORHolder ior, org.omg.CORBA.Object stub, Closure closure)
	{
		// mark the cached entry suspect
		boolean markCached = true;
		// looking up a service by name
		boolean serviceLookup = false;
		// Set only when the stub's bind options enable rebind; a null delegate gives null options
		// and so false.
		boolean doRebind;
		LocatorProfileBody bl;

		StubDelegate delegate = (StubDelegate) _orb.getDelegate(stub);  

		BindOptions options =
			(null == delegate) ? null : delegate.bind_options(stub);

		doRebind = 
			(options == null) ? false : options.enable_rebind;

		if(debug) System.out.println("DSUser.bind_failed ... ");

		// An empty closure means bind did not resolve this IOR through the agent.
		if(closure.object == null)
		{
			if (ior.value.profiles.length >= 1 &&
				ior.value.profiles[0].tag == 1447645952)
			{
				// has already failed to contact through OSAgent; return it back
				return false;
			}

			// not an interceptor we can handle
			ObjectId oid = delegate.object_id(stub);
			if(oid instanceof ForeignId)
			{
				return false;
			}

			// rebind returns false by itself when failover is off.
			if(oid instanceof PersistentId)
			{
				if(!doRebind && _noFailOver)
					return false;

				return rebind(ior, stub, closure);
			}

			// Service objects are looked up with no host and are not marked suspect, since no
			// cache entry was made for them by bind.
			if(oid instanceof ServiceId)
			{
				closure.object = bl = new LocatorProfileBody();
				bl.object_name = ((ServiceId)oid).serviceName();
				bl.host = "";
				markCached = false;
				serviceLookup = true;
			}

			else		// a type IID we don't know how to deal with
			{
				return false;
			}
		}

		bl = (LocatorProfileBody) closure.object;

		// Runs before the failover check, so the agent hears of a failed provider even when no new
		// lookup follows.
		if(markCached && bl != null)
		{
			markSuspect(ior.value.type_id, bl.object_name, bl.host, stub);
		}

		if(!doRebind && _noFailOver)
		{
			return false;
		}

		if(!serviceLookup)
		{
			try
			{
				ior.value = getIOR(ior.value.type_id, bl.object_name, bl.host);
			}
			catch(BAD_OPERATION ex)
			{
				return false;
			}
			catch(SystemException ex)
			{
				return false;
			}

			return true;
		}

		// service object: look up any provider of the service name

		IOR serviceIor = null;
		try
		{
			// Looked up under the type id "*" with the service name.
			serviceIor = getIOR("*", bl.object_name, bl.host);
		}
		catch(SystemException ex)
		{
			return false;
		}

		// a copy, as the cached IOR of the service must stay as it is
		serviceIor = new IOR(ior.value.type_id, (TaggedProfile[])serviceIor.profiles.clone());

		// now put the object key of the old IIOP profile into the
		// IIOP profile of the new IOR

		// first find the IIOP profile in the source
		int idx = 0;
		// Index of the first IIOP profile (tag 0) in the old IOR; the same search follows for the
		// new one.
		while(idx < ior.value.profiles.length &&
			ior.value.profiles[idx].tag != 0) idx++;

		ProfileBody sourceBody = ((IiopProtocol)_orb.protocolManager().getProtocol(
									ior.value.profiles[idx])).profileBody(ior.value.profiles[idx]);

		// then find the IIOP profile in the target
		int idx2 = 0;
		while(idx2 < serviceIor.profiles.length &&
			serviceIor.profiles[idx2].tag != 0) idx2++;

		IiopProtocol destIiop = 
			(IiopProtocol) _orb.protocolManager().getProtocol(
													serviceIor.profiles[idx2]);
		ProfileBody destBody = 
				destIiop.profileBody(serviceIor.profiles[idx2]);

		// overwrite the new object key with the old one
		destBody.object_key = sourceBody.object_key;

		// The copy keeps the old object key with the new host and port; replacing an element of
		// the cloned array leaves the cached IOR unchanged.
		serviceIor.profiles[idx2] = destIiop.taggedProfile(destBody);

		ior.value = serviceIor;

		return true;
	}

	// bindSucceeded - do nothing
	//
	public void bind_succeeded(IOR ior, org.omg.CORBA.Object stub, Closure closure)
	{
		return;
	}

	// rebind - look up persistent objects by object name
	//
	public boolean rebind(IORHolder ior, org.omg.CORBA.Object stub, Closure closure)
	{
		// Looks a persistent stub up again by its object name on any host.
		if(debug) System.out.println("DSUser.rebind ... ");
		if(_noFailOver) return false;

		// only persistent objects can be rebound
		if(!_orb.getDelegate(stub).is_persistent(stub)) return false;

		LocatorProfileBody bl = new LocatorProfileBody();
		bl.object_name = (((StubDelegate)_orb.getDelegate(stub)).object_name(stub));
		bl.host = "";

		try
		{
			ior.value = getIOR(ior.value.type_id, bl.object_name, bl.host);
		}
		catch(SystemException ex)
		{
			return false;
		}

		// Recorded so rebind_failed can mark the entry suspect and retry.
		closure.object = bl;

		return true;
	}

	// rebindFailed
	//
	public boolean rebind_failed(IORHolder ior, org.omg.CORBA.Object stub, Closure closure)
	{
		// A null closure means this interceptor did not rebind this stub.
		LocatorProfileBody bl;

		if(closure.object == null)
			return false; // not an interceptor we did rebind on

		bl = (LocatorProfileBody) closure.object;

		// Dropping the entry first makes the next getIOR ask the agent rather than return the
		// failed IOR.
		markSuspect(ior.value.type_id, bl.object_name, bl.host, stub);

		if(_noFailOver) return false;
		try
		{
			ior.value = getIOR(ior.value.type_id, bl.object_name, bl.host);
		}
		catch(SystemException ex)
		{
			return false;
		}
		return true;
	}

	// rebindSucceeded
	//
	public void rebind_succeeded(IOR ior, org.omg.CORBA.Object stub, Closure closure)
	{
		return;
	}

	/**
	 * No work is done for imported stubs.
	 */
	public void importStub(org.omg.CORBA.Object stub) {}

	/**
	 * Link state checked before each request; set true only by login.
	 */
	void connected(boolean flag)
	{
		_connected = flag;
	}

	boolean connected()
	{
		return _connected;
	}

	private Vector _skeletonList()
	{
		if (_registeredSkeletons == null)
		{
			_registeredSkeletons = new Vector();
		}
		return _registeredSkeletons;
	}

	/**
	 * Called on the datagram thread with each decoded resource and its sender.
	 */
	interface MessageHandler
	{
		void handle(DSResource r, InetAddress addr, int port);
	}

	/**
	 * True when the system property is set to any value.
	 */
	public static boolean debug = ORB.sysprop("com.valrovio.vbroker.ds.debug") != null;
	private OADUser _oad;
	/**
	 * Keyed by makeString results; shared by doGetIOR, which fills it, and markSuspect, which
	 * removes from it.
	 */
	private Hashtable _cache = new Hashtable();
	private boolean _enableCaching = true;
	private Vector _registeredSkeletons;
	/**
	 * Filled once in init and read by each login in order.
	 */
	private Vector _agentSearchOrder = new Vector();
}
