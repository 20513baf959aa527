package calc;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Skeleton;

/**
 * The servant, with the skeleton's dispatch an IDL compiler would generate. compute returns a + 1,
 * doubles a and appends "!" to text; fail raises Failure for a positive code and BAD_PARAM for a
 * negative one.
 */
public class CalcImpl extends Skeleton implements Calc
{
    private String _note;

    /**
     * A named object is persistent, a null name makes it transient.
     */
    public CalcImpl(String name)
    {
	super(name);
    }

    public String[] _ids()
    {
	return new String[] { _st_Calc.ID };
    }

    public MethodPointer[] _methods()
    {
	// The third number is the method_id _execute switches on; it must stay in step with the cases
	// there.
	return new MethodPointer[] { new MethodPointer("compute", 0, 0), new MethodPointer("note", 0, 1),
				     new MethodPointer("last_note", 0, 2), new MethodPointer("fail", 0, 3) };
    }

    public boolean _execute(MethodPointer m, InputStream in, OutputStream out)
    {
	switch (m.method_id) {
	case 0:
	    IntHolder doubled = new IntHolder();
	    // Read in the stub's write order: a, then text; doubled is not in the request.
	    int a = in.read_long();
	    StringHolder text = new StringHolder(in.read_string());
	    out.write_long(compute(a, doubled, text));
	    out.write_long(doubled.value);
	    out.write_string(text.value);
	    // false: the reply holds normal results; true is returned only after a user exception was
	    // written.
	    return false;
	case 1:
	    note(in.read_string());
	    return false;
	case 2:
	    out.write_string(last_note());
	    return false;
	// Every id other than 0 to 2 reaches fail, so a new operation needs its own case.
	default:
	    try {
		// BAD_PARAM is not caught; it leaves _execute as a system exception.
		fail(in.read_long());
	    } catch (Failure f) {
		f.write(out);
		return true;
	    }
	    return false;
	}
    }

    public int compute(int a, IntHolder doubled, StringHolder text)
    {
	// compute(5) gives doubled 10, "" becomes "!" and returns 6; both sums wrap on int overflow.
	doubled.value = 2 * a;
	text.value = text.value + "!";
	return a + 1;
    }

    /**
     * Synchronized with awaitNote, which notifyAll wakes.
     */
    public synchronized void note(String s)
    {
	_note = s;
	notifyAll();
    }

    public synchronized String last_note()
    {
	return _note;
    }

    /**
     * Waits for the note s to arrive, 20 s at the most; returns the last note.
     */
    public synchronized String awaitNote(String s) throws InterruptedException
    {
	long end = System.currentTimeMillis() + 20000;
	// wait(1000) rechecks the deadline even with no notify; a null s throws NullPointerException.
	while (!s.equals(_note) && System.currentTimeMillis() < end)
	    wait(1000);
	return _note;
    }

    public void fail(int code) throws Failure
    {
	// Code 0 returns normally.
	if (code < 0)
	    throw new BAD_PARAM("negative code " + code);
	if (code > 0)
	    throw new Failure(code);
    }
}
