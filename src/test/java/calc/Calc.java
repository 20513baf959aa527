package calc;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

/**
 * The test interface, as an IDL compiler would map it:
 * interface Calc { long compute(in long a, out long doubled, inout string text);
 * oneway void note(in string s); string last_note(); void fail(in long code) raises (Failure); };
 */
public interface Calc extends org.omg.CORBA.Object
{
    /**
     * doubled is out only, so its value on entry is never sent; text goes both ways.
     */
    int compute(int a, IntHolder doubled, StringHolder text);
    /**
     * The stub sends note without waiting for a reply.
     */
    void note(String s);
    String last_note();
    void fail(int code) throws Failure;
}
