import java.io.FileWriter;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BOA;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Skeleton;

/**
 * Serves one Calc object named "calc": prints its IOR (and writes it to the file after -iorfile),
 * then waits for requests. Run with -ORBdisableLocator true, or with the agent's address to be
 * found by name.
 */
public class CalcServer
{
    public static void main(String[] args) throws Exception {
        ORB orb = ORB.init(args, null);
        BOA boa = orb.BOA_init();
        // "calc" is the name clients pass after -bind.
        CalcImpl calc = new CalcImpl("calc");
        // The object is registered with the BOA before its IOR is made and printed.
        boa.obj_is_ready(calc);
        String ior = orb.object_to_string(calc);
        System.out.println(ior);
        // The loop stops one short of the end so args[i + 1] exists. A trailing "-iorfile" with no
        // path is ignored, and each pair found writes its own file.
        for (int i = 0; i < args.length - 1; i++) {
            if (args[i].equals("-iorfile")) {
                FileWriter w = new FileWriter(args[i + 1]);
                w.write(ior);
                w.close();
            }
        }
        // Blocks here serving requests, so main does not return while the server runs.
        boa.impl_is_ready();
    }
}

/** The servant: compute returns a + 1, doubles a and appends "!" to text. */
class CalcImpl extends _CalcImplBase
{
    CalcImpl(String name) { super(name); }

    /**
     * For a = 20 this returns 21, sets doubled to 40, and turns "hello" into "hello!". Near
     * Integer.MAX_VALUE, a + 1 and 2 * a wrap.
     */
    public int compute(int a, IntHolder doubled, StringHolder text) {
        doubled.value = 2 * a;
        text.value = text.value + "!";
        return a + 1;
    }

    public void note(String s) { System.out.println("note: " + s); }

    /**
     * Zero returns normally, a negative code raises a system exception, and a positive code raises
     * Failure.
     */
    public void fail(int code) throws Failure {
        if (code < 0)
            throw new BAD_PARAM("negative code " + code);
        if (code > 0)
            throw new Failure(code);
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

/** The skeleton: reads each request's arguments, calls the servant and writes the reply. */
abstract class _CalcImplBase extends Skeleton implements Calc
{
    _CalcImplBase(String name) { super(name); }

    public String[] _ids() { return new String[] { "IDL:Calc:1.0" }; }

    /**
     * The last number is the method id that _execute switches on, so this order and the cases must
     * agree.
     */
    public MethodPointer[] _methods() {
        return new MethodPointer[] { new MethodPointer("compute", 0, 0), new MethodPointer("note", 0, 1),
                                     new MethodPointer("fail", 0, 2) };
    }

    /**
     * Returns true when the reply holds a user exception and false for a normal reply. Arguments
     * are read in the order the stub writes them: a, then text.
     */
    public boolean _execute(MethodPointer m, InputStream in, OutputStream out) {
        switch (m.method_id) {
        case 0:
            IntHolder doubled = new IntHolder();
            int a = in.read_long();
            StringHolder text = new StringHolder(in.read_string());
            out.write_long(compute(a, doubled, text));
            out.write_long(doubled.value);
            out.write_string(text.value);
            return false;
        case 1:
            note(in.read_string());
            return false;
        // Every id other than 0 and 1 is treated as fail.
        default:
            try {
                fail(in.read_long());
            } catch (Failure f) {
                // A user exception reply holds the repository id, then the members. The client
                // reads the id string and then the code.
                out.write_string("IDL:Failure:1.0");
                out.write_long(f.code);
                return true;
            }
            return false;
        }
    }
}
