package veltetro;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.Request;

/**
 * Direction of an argument: in, out or inout. It tells whether the argument carries an input
 * value, whether it returns one, and adds the argument to a request.
 */
abstract class Flag implements Serializable {

	/**
	 * Passes by default; subclasses may override it.
	 */
	void selfTest() throws SelfTestException {
	}

	/**
	 * True for out and inout, whose values are copied back after invoke.
	 */
	abstract boolean hasReturnValue();

	/**
	 * True for in and inout; out-only values get only a TypeCode.
	 */
	abstract boolean hasInputValue();

	/**
	 * Adds the argument to the request and returns the Any that carries its value.
	 */
	abstract Any addRequestArgument(Request req, String name);
}
