package com.valrovio.vbroker.debug;

/**
 * A process|interface|object|operation spec. As a breakpoint a null field matches anything; the
 * debugger also builds one from each message it reports, to match against.
 */
class Breakpoint {
    private String _process;
    private String _interface;
    private String _object;
    private String _operation;

    Breakpoint(String process, String interfaceName, String objectName, String operation) {
	_process = process;
	_interface = interfaceName;
	_object = objectName;
	_operation = operation;
    }

    /**
     * True if every field of this breakpoint is a wildcard or equals that of point.
     */
    boolean matches(Breakpoint point) {
	// Only this side's nulls are wildcards: "p|*|*|op" matches the message "p|I|o|op", but a null
	// field in point matches only a wildcard here.
	return matches(_process, point._process) &&
	    matches(_interface, point._interface) &&
	    matches(_object, point._object) &&
	    matches(_operation, point._operation);
    }

    private static boolean matches(String field, String value) {
	return field == null || field.equals(value);
    }

    public boolean equals(java.lang.Object o) {
	if (!(o instanceof Breakpoint))
	    return false;
	Breakpoint b = (Breakpoint)o;
	// Exact comparison: a wildcard equals only a wildcard, so "p|*|*|*" and "p|I|*|*" are
	// different breakpoints.
	return same(_process, b._process) && same(_interface, b._interface) &&
	    same(_object, b._object) && same(_operation, b._operation);
    }

    private static boolean same(String a, String b) {
	return a == null ? b == null : a.equals(b);
    }

    /**
     * The spec as the debugger's commands take it, "*" for a wildcard, after a tab.
     */
    String toString(DebuggerImpl debugger) {
	return "\t" + field(_process) + "|" + field(_interface) + "|" + field(_object) + "|" +
	    field(_operation);
    }

    private static String field(String s) {
	return s == null ? "*" : s;
    }
}
