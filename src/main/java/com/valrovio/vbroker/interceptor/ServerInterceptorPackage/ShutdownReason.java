package com.valrovio.vbroker.interceptor.ServerInterceptorPackage;

/**
 * Why a server connection ended: the client closed or broke it (CONNECTION_LOST), or the server
 * closed it because it was idle, over the limit or shutting down (CONNECTION_CLOSED).
 */
public final class ShutdownReason {
    public static final int _CONNECTION_LOST = 0;
    public static final int _CONNECTION_CLOSED = 1;

    /**
     * Only these two instances exist, since the constructor is private, so == compares reasons.
     */
    public static final ShutdownReason CONNECTION_LOST = new ShutdownReason(_CONNECTION_LOST);
    public static final ShutdownReason CONNECTION_CLOSED = new ShutdownReason(_CONNECTION_CLOSED);

    private int __value;

    private ShutdownReason(int value) {
	__value = value;
    }

    public int value() {
	return __value;
    }

    /**
     * Maps 0 and 1 to the shared instances; any other value throws BAD_PARAM.
     */
    public static ShutdownReason from_int(int value) {
	switch (value) {
	case _CONNECTION_LOST:   return CONNECTION_LOST;
	case _CONNECTION_CLOSED: return CONNECTION_CLOSED;
	default: throw new org.omg.CORBA.BAD_PARAM("Enum out of range: [0..1]: " + value);
	}
    }
}
