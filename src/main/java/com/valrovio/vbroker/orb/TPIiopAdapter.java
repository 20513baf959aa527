package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.util.PropertyManager;

import java.util.Properties;

/**
 * The "TPool" adapter: IIOP, with the requests of all its connections served by one thread pool.
 * Each connection has a reader thread of the pool, and OAthreadMax more may run requests.
 */
public class TPIiopAdapter extends IiopAdapter {

    /**
     * Each row is the property name, its default value, and whether it may change after init.
     */
    private static final String[][] _props = {
        // Prop Name Default Value State
        { "OAport", "0", PropertyManager.READONLY },
        { "OAproxyPort", "0", PropertyManager.READONLY },
        { "OAproxyIPaddr", null, PropertyManager.READONLY },
        { "OAthreadMax", "0", PropertyManager.READWRITE },
        { "OAthreadMin", "0", PropertyManager.READWRITE },
        { "OAthreadMaxIdle", "300", PropertyManager.READWRITE },
        { "OAconnectionMax", "0", PropertyManager.READWRITE },
        { "OAconnectionMaxIdle", "0", PropertyManager.READWRITE } };

    private AdapterThreadPool _threadPool;

    public void init(ORB orb, Properties props) {
        // A null props gives every property its default.
        _propertiesManager = new PropertyManager(_props, (props != null) ? props : new Properties());
        _propertiesManager.addObserver(this);
        // The pool must exist before the listener hands over the first connection.
        _threadPool = new AdapterThreadPool(orb, this);
        orb.garbageCollector().addCollectable(_threadPool);
        super.init(orb, props);
    }

    public Dispatcher createDispatcher(Connection connection) {
        Dispatcher d = new ThreadPoolDispatcher(this, _protocol.createProtocolAdapter(this),
                                                _threadPool, connection);
        // Each dispatcher counts as one connection of the pool; dispatcherCompleted takes it off
        // again, so the two calls must stay paired.
        _threadPool.addConnection();
        return d;
    }

    public void dispatcherCompleted(Dispatcher d) {
        super.dispatcherCompleted(d);
        _threadPool.removeConnection();
    }

    public ThreadPool getThreadPool() {
        return _threadPool;
    }
}
