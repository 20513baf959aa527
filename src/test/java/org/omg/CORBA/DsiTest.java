/*
 * Serves the calc interface through a dynamic servant and checks that a static calc stub on a
 * second ORB gets back its return value, out and inout parameters and a user exception. The
 * servant builds an NVList for each request and picks its argument types by operation name: echo,
 * compute, or any other name, which is answered as the failing call. The test publishes the
 * servant on one ORB and resolves its stringified reference on the other, so the stub's calls go
 * through that reference.
 */
package org.omg.CORBA;

import static org.junit.Assert.*;

import org.junit.Test;
import org.omg.CORBA.portable.OutputStream;

import calc.Calc;
import calc.Failure;
import calc.Loopback;
import calc._st_Calc;

public class DsiTest
{
    /**
     * Calc served through the DSI, plus "echo", which returns its any argument.
     */
    static class Servant extends DynamicImplementation
    {
        public String[] _ids() { return new String[] { _st_Calc.ID }; }

        public void invoke(ServerRequest r)
        {
            ORB orb = _orb();
            // The list and each value's type must be ready before r.params, which fills the listed
            // values from the request in the order they were added; compute adds a, doubled and
            // text.
            NVList p = orb.create_list(3);
            Any a = p.add_value("a", orb.create_any(), ARG_IN.value).value();
            Any res = orb.create_any();
            // echo takes one in argument of type any; the received any is unwrapped and wrapped
            // again as the result.
            if (r.op_name().equals("echo")) {
                a.type(orb.get_primitive_tc(TCKind.tk_any));
                r.params(p);
                res.insert_any(a.extract_any());
            } else if (r.op_name().equals("compute")) {
                a.type(orb.get_primitive_tc(TCKind.tk_long));
                // The out value gets no type here; it only gets one when insert_long runs after
                // params.
                Any d = p.add_value("doubled", orb.create_any(), ARG_OUT.value).value();
                Any t = p.add_value("text", orb.create_any(), ARG_INOUT.value).value();
                t.type(orb.get_primitive_tc(TCKind.tk_string));
                r.params(p);
                // Worked example: with a = 7 and text "x", doubled becomes 14, text becomes "x!"
                // and the result is 8.
                d.insert_long(2 * a.extract_long());
                t.insert_string(t.extract_string() + "!");
                res.insert_long(a.extract_long() + 1);
            } else {
                // Every other operation name, such as fail, is answered with a Failure user
                // exception whose code is the long argument.
                a.type(orb.get_primitive_tc(TCKind.tk_long));
                r.params(p);
                // The exception body is written as CDR, repository id first and then the code
                // member, and read back into res under an exception TypeCode, so the stub can
                // unmarshal it as Failure.
                OutputStream out = orb.create_output_stream();
                out.write_string(Failure.ID);
                out.write_long(a.extract_long());
                res.read_value(out.create_input_stream(), orb.create_exception_tc(Failure.ID, "Failure",
                    new StructMember[] { new StructMember("code", orb.get_primitive_tc(TCKind.tk_long), null) }));
                r.except(res);
                // Returning here keeps r.result from being called after r.except on the same
                // request.
                return;
            }
            r.result(res);
        }
    }

    /**
     * Both ORBs are shut down in finally, even when an assertion fails.
     */
    @Test
    public void stubCallsDynamicServant()
    {
        ORB server = Loopback.orb(), client = Loopback.orb();
        try {
            Servant s = new Servant();
            server.BOA_init().obj_is_ready(s);
            Calc c = _st_Calc.narrow(client.string_to_object(server.object_to_string(s)));
            IntHolder doubled = new IntHolder();
            StringHolder text = new StringHolder("x");
            assertEquals(8, c.compute(7, doubled, text));
            assertEquals(14, doubled.value);
            assertEquals("x!", text.value);
            try {
                // fail(4) must raise Failure with code 4; reaching fail() means no exception came
                // back.
                c.fail(4);
                fail();
            } catch (Failure f) {
                assertEquals(4, f.code);
            }
        } finally {
            client.shutdown();
            server.shutdown();
        }
    }
}
