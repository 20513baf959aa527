/*
 * Checks the ORB's interceptor hooks over loopback: the bind chain, client and server interceptor
 * factories, and the per-object event handler, each fetched with resolve_initial_references. Every
 * hook writes to one shared Log in the order it is called, and each test compares the whole log
 * text with the expected sequence. The server-side hooks run on the ORB's own threads, so those
 * tests wait on the log with waitFor instead of reading it at once. take clears the log, so each
 * assertion sees only the events since the previous one.
 */
package com.valrovio.vbroker.interceptor;

import static org.junit.Assert.*;

import calc.Calc;
import calc.CalcImpl;
import calc.Failure;
import calc.Loopback;
import calc._st_Calc;

import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.ReplyHeaderHolder;
import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.GIOP.RequestHeaderHolder;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.IORHolder;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.interceptor.ServerInterceptorPackage.ShutdownReason;
import com.valrovio.vbroker.orb.GiopInputStream;
import com.valrovio.vbroker.orb.GiopOutputStream;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.Environment;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NO_RESOURCES;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ObjectHolder;
import org.omg.CORBA.Principal;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * The bind, client and server interceptor chains and the object-implementation events, as
 * interceptor.Init installs them, around calls over loopback.
 */
public class InterceptorTest
{
    /**
     * Every ORB that orb() creates is kept here so end() can shut it down after the test.
     */
    private Vector orbs = new Vector();
    /**
     * This log is shared by all interceptors of a test, on the client and on the server.
     */
    private Log log = new Log();

    /** What the interceptors saw, in order; tests wait on it for what other threads add. */
    static class Log
    {
	private StringBuffer text = new StringBuffer();

	/**
	 * Wakes every thread blocked in waitFor so it can look for its event again.
	 */
	synchronized void add(String event)
	{
	    text.append(event).append('\n');
	    notifyAll();
	}

	/**
	 * Polls every 200 ms for up to 20 s. It returns and clears the whole log even if the event
	 * never came, so the caller's assertEquals then fails and shows what was logged.
	 */
	synchronized String waitFor(String event) throws InterruptedException
	{
	    long end = System.currentTimeMillis() + 20000;
	    while (text.indexOf(event) < 0 && System.currentTimeMillis() < end)
		wait(200);
	    return take();
	}

	synchronized String take()
	{
	    String s = text.toString();
	    text.setLength(0);
	    return s;
	}
    }

    private ORB orb(String... args)
    {
	ORB orb = Loopback.orb(args);
	orbs.addElement(orb);
	return orb;
    }

    @After
    public void end()
    {
	// Shuts the ORBs down newest first, so clients go before the servers they called.
	for (int i = orbs.size() - 1; i >= 0; i--)
	    ((ORB)orbs.elementAt(i)).shutdown();
    }

    /** A server ORB serving a CalcImpl; returns its IOR string. */
    private String serve(ORB server, CalcImpl impl)
    {
	server.BOA_init().obj_is_ready(impl);
	return server.object_to_string(impl);
    }

    private static int compute(Calc c, int a)
    {
	return c.compute(a, new IntHolder(), new StringHolder(""));
    }

    /** Logs each call; puts in bindTo on bind_failed and rebindTo on rebind, if set. */
    class Binder implements BindInterceptor
    {
	String name;
	IOR bindTo, rebindTo;

	Binder(String name)
	{
	    this.name = name;
	}

	/**
	 * Logs the call. With no replacement it returns false and leaves the holder as it was.
	 * Otherwise it puts the replacement IOR in the holder and returns true.
	 */
	private boolean replace(String what, IORHolder ior, IOR with)
	{
	    log.add(name + " " + what);
	    if (with == null)
		return false;
	    ior.value = with;
	    return true;
	}

	public boolean bind(IORHolder ior, org.omg.CORBA.Object obj, Closure closure)
	{
	    return replace("bind", ior, null);
	}

	public boolean bind_failed(IORHolder ior, org.omg.CORBA.Object obj, Closure closure)
	{
	    return replace("bind_failed", ior, bindTo);
	}

	public void bind_succeeded(IOR ior, org.omg.CORBA.Object obj, Closure closure)
	{
	    log.add(name + " bind_succeeded");
	}

	public boolean rebind(IORHolder ior, org.omg.CORBA.Object obj, Closure closure)
	{
	    return replace("rebind", ior, rebindTo);
	}

	public boolean rebind_failed(IORHolder ior, org.omg.CORBA.Object obj, Closure closure)
	{
	    return replace("rebind_failed", ior, null);
	}

	public void rebind_succeeded(IOR ior, org.omg.CORBA.Object obj, Closure closure)
	{
	    log.add(name + " rebind_succeeded");
	}

	public void exception_occurred(IOR ior, org.omg.CORBA.Object obj, Environment env, Closure closure)
	{
	    log.add(name + " exception_occurred");
	}
    }

    /**
     * bindTo points b at live1 and rebindTo at live2. The log shows the start hooks (bind, rebind)
     * called in the order the interceptors were added, a then b, and the outcome hooks
     * (bind_failed, bind_succeeded, rebind_succeeded) in reverse order, b then a.
     */
    @Test
    public void bindChainCallsItsInterceptorsInOrderAndTheyReplaceTheIor() throws Exception
    {
	ORB dead = orb();
	String deadIor = serve(dead, new CalcImpl("calc0"));
	// Shutting dead down before any call makes the first bind through deadIor fail, which is what
	// brings in bind_failed.
	dead.shutdown();
	ORB live1 = orb(), live2 = orb();
	String ior1 = serve(live1, new CalcImpl("calc1")), ior2 = serve(live2, new CalcImpl("calc2"));
	ORB client = orb();
	ChainBindInterceptor chain =
	    ChainBindInterceptorHelper.narrow(client.resolve_initial_references("ChainBindInterceptor"));
	Binder b = new Binder("b");
	b.bindTo = ((com.valrovio.vbroker.orb.ORB)client).string_to_ior(ior1);
	b.rebindTo = ((com.valrovio.vbroker.orb.ORB)client).string_to_ior(ior2);
	chain.add(new Binder("a"));
	chain.add(b);

	Calc c = _st_Calc.narrow(client.string_to_object(deadIor));
	// b's bind_failed replaced the IOR with live1's, so the call reaches calc1 and 1 gives 2. a's
	// bind_failed is still called after b has replaced the IOR.
	assertEquals(2, compute(c, 1));
	assertEquals("a bind\nb bind\nb bind_failed\na bind_failed\nb bind_succeeded\na bind_succeeded\n",
		     log.take());
	// With live1 gone the stub rebinds. b's rebind hands it live2's IOR, so 2 gives 3 from calc2.
	live1.shutdown();
	assertEquals(3, compute(c, 2));
	assertEquals("a rebind\nb rebind\nb rebind_succeeded\na rebind_succeeded\n", log.take());
    }

    /**
     * Logs each call with the operation its closure keeps. Sends to the key in redirect when set,
     * sends compute with a = 7 and multiplies its result by 10, through new streams; corrupt
     * spoils the next message in place.
     */
    class Recorder implements ClientInterceptor
    {
	com.valrovio.vbroker.orb.ORB orb;
	byte[] key, redirect;
	boolean corrupt;

	/**
	 * Keeps the operation name in the closure, which the later hooks use for their log lines. It
	 * records the target key before any redirect, then rebuilds the header with the redirect key
	 * if one is set.
	 */
	public void prepare_request(RequestHeaderHolder h, Closure c)
	{
	    RequestHeader r = h.value;
	    c.object = r.operation;
	    log.add(c.object + " prepare_request");
	    key = r.object_key;
	    if (redirect != null)
		h.value = new RequestHeader(r.service_context, r.request_id, r.response_expected, redirect,
					    r.operation, r.requesting_principal);
	}

	/**
	 * Returning null leaves the request's stream as it is, as the last_note calls in the test
	 * show.
	 */
	public OutputStream send_request(RequestHeader h, OutputStream params, Closure c)
	{
	    log.add(c.object + " send_request");
	    GiopOutputStream old = (GiopOutputStream)params;
	    // The flag is cleared before the write, so only one message is spoiled. It writes 'X' at
	    // offset 0, the start of the message, and then moves back to the end so the length is
	    // kept.
	    if (corrupt) {
		corrupt = false;
		int end = old.offset();
		old.offset(0);
		old.write_char('X');
		old.offset(end);
	    }
	    if (!h.operation.equals("compute"))
		return null;
	    // Copies the whole message into a new stream, overwrites the long at the start of the data
	    // with 7, and puts the offset back at the end. For compute that long is the argument a.
	    byte[] b = old.toByteArray();
	    GiopOutputStream o = (GiopOutputStream)orb.create_output_stream();
	    o.write_octet_array(b, 0, b.length);
	    o.offset(old.dataOffset());
	    o.write_long(7);
	    o.offset(b.length);
	    return o;
	}

	public void send_request_failed(RequestHeader h, Environment env, Closure c)
	{
	    log.add(c.object + " send_request_failed");
	}

	public void send_request_succeeded(RequestHeader h, Closure c)
	{
	    log.add(c.object + " send_request_succeeded");
	}

	/**
	 * The status logged is the reply status value. 0 is what a normal reply shows in the tests
	 * below.
	 */
	public InputStream receive_reply(ReplyHeader h, InputStream reply, Environment env, Closure c)
	{
	    log.add(c.object + " receive_reply " + h.reply_status.value());
	    if (!c.object.equals("compute"))
		return null;
	    GiopInputStream in = (GiopInputStream)reply;
	    // Copies the reply into a new stream and replaces the first long of the data, the result,
	    // with ten times its value. The input stream is set back to the data offset so that
	    // read_long reads that result. The out parameter that follows is left alone.
	    int start = in.dataOffset(), end = in.length();
	    byte[] b = new byte[end];
	    in.offset(0);
	    in.read_octet_array(b, 0, end);
	    in.offset(start);
	    GiopOutputStream o = (GiopOutputStream)orb.create_output_stream();
	    o.write_octet_array(b, 0, end);
	    o.offset(start);
	    o.write_long(10 * in.read_long());
	    o.offset(end);
	    return orb.newGiopInputStream(o.toByteArray());
	}

	public void receive_reply_failed(int id, Environment env, Closure c)
	{
	    log.add(c.object + " receive_reply_failed " + env.exception().getClass().getName());
	}

	public void exception_occurred(int id, Environment env, Closure c)
	{
	    log.add(c.object + " exception_occurred");
	}
    }

    @Test
    public void clientChainSeesEachRequestAndMayReplaceHeaderAndStreams() throws Exception
    {
	ORB server = orb();
	CalcImpl impl2 = new CalcImpl("calc2");
	String ior1 = serve(server, new CalcImpl("calc1")), ior2 = serve(server, impl2);
	ORB client = orb();
	final Recorder rec = new Recorder();
	rec.orb = (com.valrovio.vbroker.orb.ORB)client;
	ChainClientInterceptorFactoryHelper.narrow(
	    client.resolve_initial_references("ChainClientInterceptorFactory")).add(
		new ClientInterceptorFactory() {
		    // Called once per stub, on that stub's first request, as the log shows. Both stubs get
		    // the same Recorder.
		    public ClientInterceptor create(org.omg.CORBA.Object stub)
		    {
			log.add("create " + stub._object_name());
			return rec;
		    }
		});
	Calc c1 = _st_Calc.narrow(client.string_to_object(ior1));
	Calc c2 = _st_Calc.narrow(client.string_to_object(ior2));

	IntHolder doubled = new IntHolder();
	// The argument 1 is sent as 7, the server returns 8, and receive_reply turns that into 80. The
	// out value is 14, twice the argument that was sent, because only the result is rewritten.
	assertEquals(80, c1.compute(1, doubled, new StringHolder("")));
	assertEquals(14, doubled.value);
	assertEquals("create calc1\ncompute prepare_request\ncompute send_request\n"
		     + "compute send_request_succeeded\ncompute receive_reply 0\n", log.take());

	impl2.note("two");
	c2.last_note();
	// key still holds calc2's key from c2.last_note, so c1's next request goes to calc2 and
	// returns the note left there.
	rec.redirect = rec.key;
	assertEquals("two", c1.last_note());
	// The spoiled request ends in a COMM_FAILURE reply failure. The ORB then sends the request
	// again through the whole chain, and the retry succeeds with calc2's note.
	rec.corrupt = true;
	assertEquals("two", c1.last_note());
	assertEquals("create calc2\n"
		     + "last_note prepare_request\nlast_note send_request\nlast_note send_request_succeeded\n"
		     + "last_note receive_reply 0\n"
		     + "last_note prepare_request\nlast_note send_request\nlast_note send_request_succeeded\n"
		     + "last_note receive_reply 0\n"
		     + "last_note prepare_request\nlast_note send_request\nlast_note send_request_succeeded\n"
		     + "last_note receive_reply_failed org.omg.CORBA.COMM_FAILURE\n"
		     + "last_note prepare_request\nlast_note send_request\nlast_note send_request_succeeded\n"
		     + "last_note receive_reply 0\n", log.take());
    }

    /** Logs each call; receive_request refuses last_note, and exception_occurred records another. */
    class ServerRecorder extends DefaultServerInterceptor
    {
	/**
	 * Returns null, and the log shows locate_succeeded following.
	 */
	public IOR locate(int id, byte[] key, Closure c)
	{
	    log.add("locate");
	    return null;
	}

	public void locate_succeeded(int id, Closure c)
	{
	    log.add("locate_succeeded");
	}

	/**
	 * Refusing last_note throws BAD_PARAM, which passes to exception_occurred with the message
	 * "refused".
	 */
	public InputStream receive_request(RequestHeader h, ObjectHolder servant, InputStream in, Closure c)
	{
	    log.add(h.operation + " receive_request " + servant.value._object_name());
	    if (h.operation.equals("last_note"))
		throw new BAD_PARAM("refused");
	    return null;
	}

	public void prepare_reply(RequestHeader h, ReplyHeaderHolder reply, org.omg.CORBA.Object servant,
				  Closure c)
	{
	    log.add(h.operation + " prepare_reply");
	}

	public OutputStream send_reply(RequestHeader h, ReplyHeader reply, org.omg.CORBA.Object servant,
				       OutputStream out, Environment env, Closure c)
	{
	    log.add(h.operation + " send_reply " + reply.reply_status.value());
	    return null;
	}

	public void request_completed(RequestHeader h, org.omg.CORBA.Object servant, Closure c)
	{
	    log.add(h.operation + " request_completed");
	}

	public void shutdown(ShutdownReason reason)
	{
	    log.add("shutdown " + reason.value());
	}

	/**
	 * Throwing here replaces the refusal: the client receives NO_RESOURCES, and the reply is sent
	 * with status 2.
	 */
	public void exception_occurred(RequestHeader h, Environment env, Closure c)
	{
	    log.add(h.operation + " exception_occurred " + env.exception().getMessage());
	    throw new NO_RESOURCES();
	}
    }

    @Test
    public void serverChainSeesLocateRequestsAndShutdown() throws Exception
    {
	ORB server = orb();
	ChainServerInterceptorFactoryHelper.narrow(
	    server.resolve_initial_references("ChainServerInterceptorFactory")).add(
		new ServerInterceptorFactory() {
		    public ServerInterceptor create(TaggedProfile profile)
		    {
			log.add("create");
			return new ServerRecorder();
		    }
		});
	// The server's hooks run on its own threads, so the log is read through waitFor. The log shows
	// a locate before the first compute.
	Calc c = _st_Calc.narrow(orb().string_to_object(serve(server, new CalcImpl("calc1"))));
	assertEquals(2, compute(c, 1));
	assertEquals("create\nlocate\nlocate_succeeded\n"
		     + "compute receive_request calc1\ncompute prepare_reply\ncompute send_reply 0\n"
		     + "compute request_completed\n", log.waitFor("compute request_completed"));
	try {
	    c.last_note();
	    fail();
	} catch (NO_RESOURCES e) {
	}
	assertEquals("last_note receive_request calc1\nlast_note exception_occurred refused\n"
		     + "last_note send_reply 2\nlast_note request_completed\n",
		     log.waitFor("last_note request_completed"));
	// Shutting the server down calls shutdown on the interceptor with reason value 1.
	server.shutdown();
	assertEquals("shutdown 1\n", log.waitFor("shutdown"));
    }

    class Handler implements ImplEventHandler
    {
	public void bind(ConnectionInfo info, Principal p, org.omg.CORBA.Object obj)
	{
	    // The test expects no " no port" suffix, so the connection info carries a positive port
	    // for this loopback client.
	    log.add("bind " + obj._object_name() + (info.port > 0 ? "" : " no port"));
	}

	public void unbind(ConnectionInfo info, Principal p, org.omg.CORBA.Object obj)
	{
	    log.add("unbind " + obj._object_name());
	}

	public void pre_method(ConnectionInfo info, Principal p, String op, org.omg.CORBA.Object obj)
	{
	    log.add(op + " pre_method " + obj._object_name());
	}

	public void post_method(ConnectionInfo info, Principal p, String op, org.omg.CORBA.Object obj)
	{
	    log.add(op + " post_method");
	}

	public void post_method_exception(ConnectionInfo info, Principal p, String op, String ex,
					  org.omg.CORBA.Object obj)
	{
	    log.add(op + " post_method_exception " + ex);
	}

	public void client_aborted(ConnectionInfo info, org.omg.CORBA.Object obj)
	{
	    log.add("client_aborted " + obj._object_name());
	}
    }

    @Test
    public void implEventHandlerSeesBindMethodsUnbindAndAbort() throws Exception
    {
	ORB server = orb();
	CalcImpl impl = new CalcImpl("calc1");
	String ior = serve(server, impl);
	HandlerRegistryHelper.narrow(server.resolve_initial_references("HandlerRegistry"))
	    .reg_obj_impl_handler(impl, new Handler());
	// The client is started with sendBind on, and its first call brings the handler's bind event.
	ORB client = orb("-ORBsendBind", "true");
	Calc c = _st_Calc.narrow(client.string_to_object(ior));
	assertEquals(2, compute(c, 1));
	try {
	    // A declared user exception and a system exception both end in post_method_exception,
	    // named by their repository ids.
	    c.fail(3);
	    fail();
	} catch (Failure e) {
	}
	try {
	    c.fail(-1);
	    fail();
	} catch (BAD_PARAM e) {
	}
	assertEquals("bind calc1\ncompute pre_method calc1\ncompute post_method\n"
		     + "fail pre_method calc1\nfail post_method_exception IDL:calc/Failure:1.0\n"
		     + "fail pre_method calc1\nfail post_method_exception IDL:omg.org/CORBA/BAD_PARAM:1.0\n",
		     log.take());

	// The stub's delegate sends __unbind once the stub is collected.
	c = null;
	// Collects garbage every 100 ms, up to 200 times, until the collected stub's unbind shows up
	// in the log.
	for (int i = 0; i < 200 && log.text.indexOf("unbind") < 0; i++) {
	    System.gc();
	    Thread.sleep(100);
	}
	assertEquals("unbind calc1\n", log.take());
	c = _st_Calc.narrow(client.string_to_object(ior));
	assertEquals(3, compute(c, 2));
	// The new stub binds again. Shutting the server down while its connection is open then brings
	// client_aborted.
	server.shutdown();
	assertEquals("bind calc1\ncompute pre_method calc1\ncompute post_method\nclient_aborted calc1\n",
		     log.waitFor("client_aborted"));
    }
}
