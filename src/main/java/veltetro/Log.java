package veltetro;

import java.io.PrintStream;

/**
 * Logging switches of the veltetro classes. As a bean (see LogBeanInfo) its DebugOn and TraceOn
 * properties set the switches for the whole package.
 */
public class Log {

	/**
	 * The switches are static, so setting them through any Log bean changes them for every class
	 * of the package.
	 */
	static boolean debugOn = false;
	static boolean traceOn = false;
	static PrintStream logStream = System.out;

	public Log() {
	}

	public boolean isDebugOn() {
		return debugOn;
	}

	public void setDebugOn(boolean on) {
		debugOn = on;
	}

	public boolean isTraceOn() {
		return traceOn;
	}

	public void setTraceOn(boolean on) {
		traceOn = on;
	}

	/**
	 * Prints the throwable with its stack trace when debugging is on.
	 */
	static void debug(Throwable t) {
		if (debugOn) {
			// Output goes to logStream, which is System.out unless reassigned.
			t.printStackTrace(logStream);
		}
	}
}
