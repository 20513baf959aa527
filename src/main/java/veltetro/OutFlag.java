/*
 * Marks a parameter as CORBA out: it adds a named out argument to a Request, reports that a value
 * comes back and that none is sent.
 */
package veltetro;

import org.omg.CORBA.Any;
import org.omg.CORBA.Request;

class OutFlag extends Flag {

        static final OutFlag dummy = new OutFlag();

        OutFlag() {
		super();
        }

	boolean hasReturnValue() {
		return true;
	}

	boolean hasInputValue() {
		return false;
	}

	Any addRequestArgument(Request req, String name) {
		// The returned Any is the slot that holds this argument's value once the request has run.
		return req.add_named_out_arg(name);
	}


        public String toString() {
                return "out";
        }

	Flag getDummy() {
		return dummy;
	}

	public Flag cloneFlag() {
		return new OutFlag();
	}
}
