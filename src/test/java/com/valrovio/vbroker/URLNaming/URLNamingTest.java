/*
 * Publishes a CalcImpl's IOR at URLs and resolves it again through the client ORB's
 * URLNamingResolver. A local HTTP server serves a temporary directory for this. setUp readies a
 * persistent servant on a server ORB and narrows the client's initial reference to a Resolver.
 * Each test then checks a located object with a compute call. tearDown closes the HTTP server and
 * both ORBs, then empties and removes the directory.
 */
package com.valrovio.vbroker.URLNaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import calc.Calc;
import calc.CalcImpl;
import calc.Loopback;
import calc._st_Calc;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringHolder;
import standin.HttpServer;

/**
 * Publishing IORs at URLs and resolving them again, through the resolver the ORB publishes.
 */
public class URLNamingTest
{
    private ORB server, client;
    private CalcImpl impl;
    private HttpServer http;
    private File dir;
    private Resolver resolver;
    private String url;

    @Before
    public void setUp() throws Exception
    {
	server = Loopback.orb();
	impl = new CalcImpl("calc1");
	server.BOA_init().obj_is_ready(impl);
	dir = Files.createTempDirectory("urlnaming").toFile();
	http = new HttpServer(0, dir);
	http.start();
	// Built from http.port(), so the URL follows whatever port the server took.
	url = "http://127.0.0.1:" + http.port() + "/calc.ior";
	client = Loopback.orb();
	resolver = ResolverHelper.narrow(client.resolve_initial_references("URLNamingResolver"));
    }

    @After
    public void tearDown() throws Exception
    {
	http.close();
	client.shutdown();
	server.shutdown();
	// The directory has to be emptied before delete can remove it.
	for (File f : dir.listFiles())
	    f.delete();
	dir.delete();
    }

    private static void check(org.omg.CORBA.Object obj)
    {
	Calc c = _st_Calc.narrow(obj);
	// CalcImpl.compute returns a + 1, so 6 shows that the call reached the servant.
	assertEquals(6, c.compute(5, new IntHolder(), new StringHolder("")));
    }

    @Test
    public void registerThenLocate() throws Exception
    {
	resolver.register_url(url, impl);
	check(resolver.locate(url));
	try {
	    // A second register_url on the same URL must raise AlreadyExists.
	    resolver.register_url(url, impl);
	    fail("registered twice");
	} catch (AlreadyExists e) {
	}
    }

    @Test
    public void webNameBindAndFileUrl() throws Exception
    {
	resolver.force_register_url(url, impl);
	// The same URL also resolves through the ORB's resolve_web_name and through bind, which takes
	// the URL as the object name.
	check(((com.valrovio.vbroker.orb.ORB)client).resolve_web_name(url));
	check(client.bind(_st_Calc.ID, url, null, null));
	// The HTTP server stores calc.ior in dir, so the file: URL of that file locates the same
	// object.
	check(resolver.locate(new File(dir, "calc.ior").toURI().toString()));
    }

    @Test
    public void failures() throws Exception
    {
	try {
	    resolver.locate("no url");
	    fail();
	} catch (InvalidURL e) {
	}
	try {
	    // Registering at a file: URL must be refused with InvalidURL.
	    resolver.force_register_url("file:/tmp/calc.ior", impl);
	    fail();
	} catch (InvalidURL e) {
	}
	try {
	    // no such directory on the server: 403
	    resolver.force_register_url("http://127.0.0.1:" + http.port() + "/none/calc.ior", impl);
	    fail();
	} catch (ReqFailure e) {
	}
	// Opening and then closing a socket leaves a port with nothing listening; registering there
	// raises CommFailure and locating raises ReqFailure.
	ServerSocket s = new ServerSocket(0);
	String closed = "http://127.0.0.1:" + s.getLocalPort() + "/calc.ior";
	s.close();
	try {
	    resolver.force_register_url(closed, impl);
	    fail();
	} catch (CommFailure e) {
	}
	try {
	    resolver.locate(closed);
	    fail();
	} catch (ReqFailure e) {
	}
    }
}
