package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.util.PropertyManager;

import java.util.Enumeration;
import java.util.Properties;

import org.omg.CORBA.portable.Skeleton;

/**
 * An object adapter: it keeps the implementations made ready in it, listens at an endpoint and
 * serves each connection made there with a dispatcher.
 */
public abstract class Adapter extends BOA {

    /**
     * Reads the adapter's OA properties from props and starts listening.
     */
    public abstract void init(ORB orb, Properties props);

    /**
     * Gives the OA properties the adapter read in init.
     */
    public abstract PropertyManager getPropertyManager();

    /**
     * The profile reaching the object with the given id through this adapter.
     */
    public abstract TaggedProfile profile(ObjectId oid);

    /**
     * The implementation a profile of this adapter's endpoint names, or null.
     */
    public abstract Skeleton getSkeleton(TaggedProfile profile);

    /**
     * The implementation with the given id, or null.
     */
    public abstract Skeleton getSkeleton(ObjectId oid);

    /**
     * Null means the object is not served here; AdapterManagerImpl then asks the next adapter.
     */
    public abstract org.omg.CORBA.Object getObject(TaggedProfile profile);

    /**
     * Null means the object is not served here; AdapterManagerImpl then asks the next adapter.
     */
    public abstract org.omg.CORBA.Object getObject(ObjectId oid);

    /**
     * Starts a dispatcher for a connection accepted at the endpoint; null when the adapter
     * refuses it.
     */
    public abstract Dispatcher newConnection(Connection connection);

    /**
     * Forgets a dispatcher that has ended.
     */
    public abstract void dispatcherCompleted(Dispatcher dispatcher);

    public abstract int activatedConnections();

    /**
     * The implementations ready in this adapter.
     */
    public abstract Enumeration getObjects();

    /**
     * Stops listening, ends every dispatcher and releases impl_is_ready.
     */
    public abstract void shutdown();

    /**
     * Serves the requests arriving on one connection.
     */
    public interface Dispatcher {

        /**
         * Starts serving, or resumes after hold.
         */
        public void activate();

        /**
         * Holds requests back when none runs and none came after time; true if so.
         */
        public boolean holdIfNotUsedSince(long time);

        /**
         * Ends serving once the running requests are done, and ends the connection.
         */
        public void deactivate();

        /**
         * Deactivates when no request runs and none came after time; true if so.
         */
        public boolean deactivateIfNotUsedSince(long time);

        /**
         * When the last request ended.
         */
        public long lastUsed();
    }
}
