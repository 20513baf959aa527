package com.valrovio.vbroker.orb;

/**
 * What a server thread is doing: the adapter it serves, and during a request the object called
 * and the caller's principal.
 */
public class ServerThreadInfo extends ThreadLocal {

    /**
     * The adapter whose requests this thread serves; null on other threads.
     */
    public Adapter adapter;

    /**
     * The implementation the current request is for, or null.
     */
    public org.omg.CORBA.Object target;

    /**
     * The requesting principal of the current request, or null.
     */
    public byte[] principal;

    /**
     * Private: instance() is the way to get one.
     */
    private ServerThreadInfo(ORB orb) {
        super(orb);
    }

    /**
     * The current thread's instance, made on first use.
     */
    public static ServerThreadInfo instance(ORB orb) {
        ServerThreadInfo info =
            (ServerThreadInfo)orb.getThreadLocalObject(ServerThreadInfo.class.getName());
        // On first use by this thread, a fresh instance is made with all fields null.
        if (info == null) {
            info = new ServerThreadInfo(orb);
        }
        return info;
    }
}
