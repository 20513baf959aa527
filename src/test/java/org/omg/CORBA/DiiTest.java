/*
 * Drives a CalcImpl served by one loopback ORB through dynamic requests from another. It covers
 * named in, out and inout arguments with a result, oneway and deferred sends singly and in
 * batches, and a user exception decoded through an exception list. Each test gets fresh ORBs,
 * servant and target from start, and stop shuts both ORBs down. Helper compute builds an unsent
 * "compute" request so each test can send it its own way.
 */
package org.omg.CORBA;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import calc.CalcImpl;
import calc.Loopback;

public class DiiTest
{
    private ORB server, client;
    private CalcImpl impl;
    private org.omg.CORBA.Object target;

    @Before
    public void start()
    {
        server = Loopback.orb();
        impl = new CalcImpl("calc1");
        server.BOA_init().obj_is_ready(impl);
        client = Loopback.orb();
        target = client.string_to_object(server.object_to_string(impl));
    }

    @After
    public void stop()
    {
        client.shutdown();
        server.shutdown();
    }

    /**
     * Arguments go in the order a, doubled, text, so item 1 is the out value and item 2 the inout
     * text; the out argument carries only its type code.
     */
    private Request compute(int a, String text)
    {
        Request r = target._request("compute");
        r.add_named_in_arg("a").insert_long(a);
        r.add_named_out_arg("doubled").type(client.get_primitive_tc(TCKind.tk_long));
        r.add_named_inout_arg("text").insert_string(text);
        r.set_return_type(client.get_primitive_tc(TCKind.tk_long));
        return r;
    }

    @Test
    public void invokeNamedArguments() throws Exception
    {
        Request r = compute(20, "hi");
        r.invoke();
        assertNull(r.env().exception());
        // compute(20, "hi") returns 21, sets doubled to 40 and appends "!" to the text.
        assertEquals(21, r.return_value().extract_long());
        NVList args = r.arguments();
        assertEquals("doubled", args.item(1).name());
        assertEquals(40, args.item(1).value().extract_long());
        assertEquals("hi!", args.item(2).value().extract_string());
    }

    @Test
    public void onewayAndDeferred() throws Exception
    {
        Request note = target._request("note");
        note.add_in_arg().insert_string("one");
        note.send_oneway();
        assertEquals("one", impl.awaitNote("one"));
        Request r = compute(1, "a");
        r.send_deferred();
        // get_response blocks until the reply arrives, so poll_response is already true
        // afterwards.
        r.get_response();
        assertTrue(r.poll_response());
        assertEquals(2, r.return_value().extract_long());

        Request n2 = target._request("note");
        n2.add_in_arg().insert_string("two");
        client.send_multiple_requests_oneway(new Request[] { n2 });
        assertEquals("two", impl.awaitNote("two"));
        // rs[0] computes 5 + 1 = 6, and rs[1]'s text becomes "y!".
        Request[] rs = { compute(5, "x"), compute(6, "y") };
        client.send_multiple_requests_deferred(rs);
        rs[0].get_response();
        assertTrue(client.poll_next_response());
        // Deferred requests are handed back as they complete, so either may come first.
        Request first = client.get_next_response();
        Request second = client.get_next_response();
        assertTrue(first != second && (first == rs[0] || first == rs[1]));
        // Once both are taken nothing is pending: poll is false and get_next_response returns
        // null.
        assertFalse(client.poll_next_response());
        assertNull(client.get_next_response());
        assertEquals(6, rs[0].return_value().extract_long());
        assertEquals("y!", rs[1].arguments().item(2).value().extract_string());
    }

    @Test
    public void userExceptionInEnvironment() throws Exception
    {
        TypeCode failure = client.create_exception_tc("IDL:calc/Failure:1.0", "Failure",
            new StructMember[] { new StructMember("code", client.get_primitive_tc(TCKind.tk_long), null) });
        NVList args = client.create_list(1);
        // add_value returns the NamedValue, whose Any then receives the code 7.
        args.add_value("code", client.create_any(), ARG_IN.value).value().insert_long(7);
        NamedValue result = client.create_named_value(null, client.create_any(), 0);
        ExceptionList exs = client.create_exception_list();
        exs.add(failure);
        // With the Failure type code in the exception list, the reply arrives as an
        // UnknownUserException whose Any stream holds the repository id followed by the code
        // field.
        Request r = target._create_request(null, "fail", args, result, exs, client.create_context_list());
        r.invoke();
        UnknownUserException e = (UnknownUserException)r.env().exception();
        assertEquals(failure, e.except.type());
        org.omg.CORBA.portable.InputStream in = e.except.create_input_stream();
        assertEquals("IDL:calc/Failure:1.0", in.read_string());
        assertEquals(7, in.read_long());

        // Without an exception list the same user exception cannot be decoded and is reported as
        // UNKNOWN.
        Request unknown = target._create_request(null, "fail", args, result);
        unknown.invoke();
        assertTrue(unknown.env().exception() instanceof UNKNOWN);
        // Setting the shared argument to -1 makes the servant raise BAD_PARAM, a system exception
        // that needs no list; the same Request is invoked again.
        args.item(0).value().insert_long(-1);
        unknown.invoke();
        assertTrue(unknown.env().exception() instanceof BAD_PARAM);
    }
}
