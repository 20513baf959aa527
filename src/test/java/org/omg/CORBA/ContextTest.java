/*
 * Tests CORBA Context objects locally and carried by a dynamic request. Receiver is a skeleton
 * whose _execute reads a string argument and then the context it was sent, and answers with the
 * argument followed by each entry as name=value. The local test covers child scopes, trailing-star
 * patterns, a named start scope and deletion. The remote test checks that only entries matching
 * the request's context clause travel, that the nearest scope's value wins, and that a request
 * created with no clause sends no entries.
 */
package org.omg.CORBA;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Skeleton;

import calc.Loopback;

public class ContextTest
{
    /**
     * Answers "values" (an operation with a context clause) with the context entries it received.
     */
    static class Receiver extends Skeleton
    {
        Receiver() { super("ctx1"); }
        public String[] _ids() { return new String[] { "IDL:test/Receiver:1.0" }; }
        public MethodPointer[] _methods() { return null; }
        public boolean _execute(MethodPointer m, InputStream in, OutputStream out)
        {
            // The argument is read before the context, the order in which the request must have
            // marshalled them for the answer to come out right.
            String s = in.read_string();
            // A null scope, flags 0 and the pattern "*" take every entry of the received context.
            NVList l = _orb().create_context(in).get_values(null, 0, "*");
            try {
                for (int i = 0; i < l.count(); i++)
                    s += " " + l.item(i).name() + "=" + l.item(i).value().extract_string();
            } catch (Bounds e) {
                // Bounds is a checked exception of item; the loop stays below count(), so it is
                // rethrown unchecked as INTERNAL.
                throw new INTERNAL(e.toString());
            }
            out.write_string(s);
            return false;
        }
    }

    private ORB orb = Loopback.orb();

    @After
    public void stop()
    {
        orb.shutdown();
    }

    private Any str(String s)
    {
        Any a = orb.create_any();
        a.insert_string(s);
        return a;
    }

    /**
     * Sends "values" with arg and the entries of ctx that pattern names; returns the answer.
     */
    private String values(org.omg.CORBA.Object target, Context ctx, String pattern, String arg)
    {
        Request req = target._request("values");
        req.ctx(ctx);
        // Only entries of ctx whose names match pattern are sent with the request.
        req.contexts().add(pattern);
        req.add_in_arg().insert_string(arg);
        req.set_return_type(orb.get_primitive_tc(TCKind.tk_string));
        req.invoke();
        return req.return_value().extract_string();
    }

    @Test
    public void scopesPatternsAndDeletion()
    {
        Context root = orb.get_default_context();
        root.set_one_value("lang", str("en"));
        Context child = root.create_child("session");
        assertSame(root, child.parent());
        NVList values = orb.create_list(2);
        values.add_value("user", str("ann"), 0);
        values.add_value("language", str("de"), 0);
        child.set_values(values);
        // With flags 0 the search reaches the parent: root's "lang" and the child's "language"
        // both match "lang*".
        assertEquals(2, child.get_values(null, 0, "lang*").count());
        assertEquals(1, child.get_values(null, 15, "lang*").count());
        // Starting at the root scope finds only root's "lang".
        assertEquals(1, child.get_values(root.context_name(), 0, "lang*").count());
        assertEquals(1, child.get_values("session", 0, "user").count());
        // Deletes only the child's "language"; root's "lang" still matches, hence one.
        child.delete_values("lang*");
        assertEquals(1, child.get_values(null, 0, "lang*").count());
        try {
            // An unknown scope name is refused with BAD_PARAM.
            child.get_values("nowhere", 0, "*");
            fail();
        } catch (BAD_PARAM e) {
        }
    }

    @Test
    public void contextsTravelWithTheRequest() throws Exception
    {
        ORB server = Loopback.orb();
        try {
            Receiver r = new Receiver();
            server.BOA_init().obj_is_ready(r);
            org.omg.CORBA.Object target = orb.string_to_object(server.object_to_string(r));
            Context ctx = orb.get_default_context().create_child("call");
            ctx.set_one_value("user", str("ann"));
            ctx.set_one_value("other", str("x"));
            // "other" does not match "us*", so only user reaches the servant.
            assertEquals("got user=ann", values(target, ctx, "us*", "got"));

            orb.get_default_context().set_one_value("lang", str("en"));
            ctx.set_one_value("lang", str("fr"));
            // Root and ctx both hold "lang"; the child's "fr" is the one sent.
            assertEquals("nearest lang=fr", values(target, ctx, "lang", "nearest"));

            NamedValue result = orb.create_named_value(null, orb.create_any(), 0);
            // Created with an empty argument list and no context clause, so although ctx has
            // entries, none travel and the answer is the argument alone.
            Request req = target._create_request(ctx, "values", orb.create_list(0), result);
            req.add_in_arg().insert_string("none");
            req.set_return_type(orb.get_primitive_tc(TCKind.tk_string));
            req.invoke();
            assertNull(req.env().exception());
            assertEquals("none", req.return_value().extract_string());
        } finally {
            // This second ORB is shut down here because stop only ends the field ORB.
            server.shutdown();
        }
    }
}
