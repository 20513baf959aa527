/*
 * Client stub for Calc. Each operation opens a request on the delegate, writes the in and inout
 * arguments, invokes, and reads the result, out and inout values in the order the servant's
 * dispatch writes them. On TRANSIENT, each operation calls itself again with the same arguments.
 */
package calc;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Client stub of Calc, sending each operation over its delegate.
 */
public class _st_Calc extends ObjectImpl implements Calc
{
    public static final String ID = "IDL:calc/Calc:1.0";

    public String[] _ids()
    {
	return new String[] { ID };
    }

    /**
     * A stub on the delegate of obj, or null for null.
     */
    public static Calc narrow(org.omg.CORBA.Object obj)
    {
	// null, or an object that already is a Calc, is returned as it is; any other obj must be an
	// ObjectImpl for the cast below.
	if (obj == null || obj instanceof Calc)
	    return (Calc)obj;
	_st_Calc s = new _st_Calc();
	// The stub shares obj's delegate, so both reach the same remote object.
	s._set_delegate(((ObjectImpl)obj)._get_delegate());
	return s;
    }

    public int compute(int a, IntHolder doubled, StringHolder text)
    {
	try {
	    // true asks for a reply; note passes false because it is oneway.
	    OutputStream out = _request("compute", true);
	    out.write_long(a);
	    out.write_string(text.value);
	    InputStream in = _invoke(out, null);
	    // Result, doubled, then text: the order in which the servant writes them.
	    int result = in.read_long();
	    doubled.value = in.read_long();
	    text.value = in.read_string();
	    return result;
	} catch (TRANSIENT e) {
	    return compute(a, doubled, text);
	}
    }

    public void note(String s)
    {
	try {
	    OutputStream out = _request("note", false);
	    out.write_string(s);
	    _invoke(out, null);
	} catch (TRANSIENT e) {
	    note(s);
	}
    }

    public String last_note()
    {
	try {
	    return _invoke(_request("last_note", true), null).read_string();
	} catch (TRANSIENT e) {
	    return last_note();
	}
    }

    public void fail(int code) throws Failure
    {
	try {
	    OutputStream out = _request("fail", true);
	    out.write_long(code);
	    StringHolder id = new StringHolder();
	    // The holder stays null for a normal reply.
	    InputStream in = _invoke(out, id);
	    // A filled id means the reply carries a user exception, rebuilt by Failure.read from the
	    // same stream.
	    if (id.value != null)
		throw Failure.read(in);
	} catch (TRANSIENT e) {
	    fail(code);
	}
    }
}
