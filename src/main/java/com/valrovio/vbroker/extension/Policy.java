/*
 * Type-safe enumeration of the three activation policies. Each wire value has one shared instance,
 * so instances can be compared with ==.
 */
package com.valrovio.vbroker.extension;

/**
 * How the activation daemon runs a server: one for all clients, one per client, or one per method
 * call.
 */
public final class Policy {
    public static final int _SHARED_SERVER = 0;
    public static final int _UNSHARED_SERVER = 1;
    public static final int _SERVER_PER_METHOD = 2;

    public static final Policy SHARED_SERVER = new Policy(_SHARED_SERVER);
    public static final Policy UNSHARED_SERVER = new Policy(_UNSHARED_SERVER);
    public static final Policy SERVER_PER_METHOD = new Policy(_SERVER_PER_METHOD);

    /**
     * Indexed by value, so the order must match the integer constants above.
     */
    private static final String[] _names = {
	"SHARED_SERVER", "UNSHARED_SERVER", "SERVER_PER_METHOD" };

    private int __value;

    private Policy(int value) {
	__value = value;
    }

    public int value() {
	return __value;
    }

    /**
     * Maps a wire value back to its shared instance, for example 1 gives UNSHARED_SERVER.
     */
    public static Policy from_int(int value) {
	switch (value) {
	case _SHARED_SERVER:     return SHARED_SERVER;
	case _UNSHARED_SERVER:   return UNSHARED_SERVER;
	case _SERVER_PER_METHOD: return SERVER_PER_METHOD;
	// Any other value, such as 3 or -1, raises BAD_PARAM instead of creating a new instance.
	default: throw new org.omg.CORBA.BAD_PARAM("Enum out of range: [0..2]: " + value);
	}
    }

    public String toString() {
	// The index is always 0 to 2, because the constructor is private and is only called for the
	// three constants.
	return _names[__value];
    }
}
