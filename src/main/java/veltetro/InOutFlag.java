package veltetro;

import org.omg.CORBA.Any;
import org.omg.CORBA.Request;

/**
 * Flag for an inout argument: it takes input and returns a value.
 */
class InOutFlag extends Flag {

	/**
	 * An inout argument sends a value and the reply replaces it.
	 */
	boolean hasReturnValue() {
		return true;
	}

	boolean hasInputValue() {
		return true;
	}

	/**
	 * The same Any carries the input out and the returned value back.
	 */
	Any addRequestArgument(Request req, String name) {
		return req.add_named_inout_arg(name);
	}

        public String toString() {
                return "inout";
        }
}
