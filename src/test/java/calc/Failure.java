/*
 * Holds the Failure exception's code and marshals it as the repository id followed by the code.
 */
package calc;

/**
 * exception Failure { long code; };
 */
public final class Failure extends org.omg.CORBA.UserException
{
    public int code;

    public Failure(int code)
    {
	this.code = code;
    }

    public static final String ID = "IDL:calc/Failure:1.0";

    static Failure read(org.omg.CORBA.portable.InputStream in)
    {
	// Skips the id that write puts first, so the stream must be positioned at that id.
	in.read_string();
	return new Failure(in.read_long());
    }

    void write(org.omg.CORBA.portable.OutputStream out)
    {
	out.write_string(ID);
	out.write_long(code);
    }
}
