import java.nio.file.Files;
import java.nio.file.Paths;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Calls the Calc object of CalcServer, given its IOR or the file holding it (run with
 * -ORBdisableLocator true), or "-bind <name>" to find it through the directory agent (run with
 * -ORBagentAddr and -ORBagentPort), and prints each result.
 */
public class CalcClient
{
    /**
     * args[0] is "-bind", an IOR string, or the path of a file holding one. "-bind" also needs
     * args[1], the name the server registered.
     */
    public static void main(String[] args) throws Exception {
        ORB orb = ORB.init(args, null);
        Calc calc;
        if (args[0].equals("-bind")) {
            // By name through the directory agent
            calc = _st_Calc.narrow(orb.bind("IDL:Calc:1.0", args[1], null, null));
        } else {
            // A file's contents are trimmed, so whitespace or a newline around the IOR does not
            // spoil it.
            String ior = args[0].startsWith("IOR:") ? args[0] : new String(Files.readAllBytes(Paths.get(args[0]))).trim();
            calc = _st_Calc.narrow(orb.string_to_object(ior));
        }
        // doubled is out-only, so its start value is never sent. text is inout: "hello" goes out
        // and the reply replaces it. With CalcImpl, compute(20) gives 21, doubled 40 and text
        // "hello!".
        IntHolder doubled = new IntHolder();
        StringHolder text = new StringHolder("hello");
        int result = calc.compute(20, doubled, text);
        System.out.println("compute(20) = " + result + ", doubled = " + doubled.value + ", text = " + text.value);
        // note is oneway, so this returns without waiting for the server to run it.
        calc.note("sent oneway");
        System.out.println("note(\"sent oneway\") sent");
        // A positive code comes back as Failure with that code. A negative one comes back as
        // BAD_PARAM, a system exception, which the next block catches.
        try {
            calc.fail(7);
        } catch (Failure f) {
            System.out.println("fail(7) raised Failure, code " + f.code);
        }
        try {
            calc.fail(-1);
        } catch (SystemException e) {
            System.out.println("fail(-1) raised " + e);
        }
        // Both calls go to the remote object, not to the stub.
        System.out.println("_is_a(\"IDL:Calc:1.0\") = " + calc._is_a("IDL:Calc:1.0"));
        System.out.println("_non_existent() = " + calc._non_existent());
        orb.shutdown();
    }
}

/**
 * interface Calc { long compute(in long a, out long doubled, inout string text);
 * oneway void note(in string s); void fail(in long code) raises (Failure); };
 */
interface Calc extends org.omg.CORBA.Object
{
    int compute(int a, IntHolder doubled, StringHolder text);
    void note(String s);
    void fail(int code) throws Failure;
}

/** exception Failure { long code; }; */
class Failure extends org.omg.CORBA.UserException
{
    int code;
    Failure(int code) { this.code = code; }
}

/** The stub: sends each operation over its delegate, retrying when the connection was rebound. */
class _st_Calc extends ObjectImpl implements Calc
{
    public String[] _ids() { return new String[] { "IDL:Calc:1.0" }; }

    static Calc narrow(org.omg.CORBA.Object obj) {
        _st_Calc s = new _st_Calc();
        s._set_delegate(((ObjectImpl)obj)._get_delegate());
        return s;
    }

    public int compute(int a, IntHolder doubled, StringHolder text) {
        try {
            OutputStream out = _request("compute", true);
            out.write_long(a);
            out.write_string(text.value);
            InputStream in = _invoke(out, null);
            int result = in.read_long();
            doubled.value = in.read_long();
            text.value = in.read_string();
            return result;
        } catch (TRANSIENT e) {
            return compute(a, doubled, text);
        }
    }

    public void note(String s) {
        try {
            OutputStream out = _request("note", false);
            out.write_string(s);
            _invoke(out, null);
        } catch (TRANSIENT e) {
            note(s);
        }
    }

    public void fail(int code) throws Failure {
        try {
            OutputStream out = _request("fail", true);
            out.write_long(code);
            StringHolder id = new StringHolder();
            InputStream in = _invoke(out, id);
            if (id.value != null) {
                in.read_string();
                throw new Failure(in.read_long());
            }
        } catch (TRANSIENT e) {
            fail(code);
        }
    }
}
