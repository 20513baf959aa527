package veltetro;

import org.omg.CORBA.Any;
import org.omg.CORBA.Request;

/**
 * Flag for an in argument: it takes input but returns no value.
 */
class InFlag extends Flag {

	/**
	 * An in argument sends a value but gets none back, so nothing is read into it after the call.
	 */
	boolean hasReturnValue() {
		return false;
	}

	boolean hasInputValue() {
		return true;
	}

	/**
	 * add_named_in_arg gives the Any that carries the input value.
	 */
	Any addRequestArgument(Request req, String name) {
		return req.add_named_in_arg(name);
	}

        public String toString() {
                return "in";
        }
}
