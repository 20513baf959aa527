package calc;

import java.util.Properties;

import org.omg.CORBA.ORB;

/**
 * ORBs for the tests: every one runs without the directory-agent locator unless the test names an
 * agent.
 */
public class Loopback
{
    /**
     * A new ORB with args, plus -ORBdisableLocator true unless args name an agent.
     */
    public static ORB orb(String... args)
    {
	return orb(args, null);
    }

    public static ORB orb(String[] args, Properties props)
    {
	String all = String.join(" ", args);
	// A plain substring test on the joined args: any mention of either option leaves args as
	// given.
	if (!all.contains("-ORBagentPort") && !all.contains("-ORBdisableLocator")) {
	    String[] a = new String[args.length + 2];
	    // The added pair goes first; the test's own args follow.
	    a[0] = "-ORBdisableLocator";
	    a[1] = "true";
	    System.arraycopy(args, 0, a, 2, args.length);
	    args = a;
	}
	return ORB.init(args, props);
    }
}
