package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.TaggedProfile;

import org.omg.CORBA.SystemException;

/**
 * Accepts the connections made to an adapter's endpoint on a thread of its own and hands each to
 * the adapter, which starts a dispatcher for it.
 */
public class NormalAdapterListener
    implements AdapterImpl.AdapterListener, OrbObject, Runnable
{
    private ORB _orb;
    private Adapter _adapter;
    private ConnectionFactory.Listener _listener;
    private volatile boolean _shutdown;

    public void init(ORB orb, Object[] args) {
        _orb = orb;
    }

    public void listen(Adapter adapter, TaggedProfile taggedProfile) {
        _adapter = adapter;
        _listener = _orb.protocolManager().getProtocol(taggedProfile)
            .connectionFactory().listen(taggedProfile);
        Thread thread = new Thread(this, "AdapterListener");
        // Daemon, so this thread alone does not keep the JVM running.
        thread.setDaemon(true);
        thread.start();
    }

    public void run() {
        // _shutdown is volatile, so a shutdown set from another thread is seen when the loop next
        // checks.
        while (!_shutdown) {
            Connection connection = null;
            try {
                connection = _listener.accept();
                // The adapter refuses connections over its limit or after shutdown.
                if (_adapter.newConnection(connection) == null) {
                    connection.close();
                }
            } catch (SystemException ex) {
                if (connection != null) {
                    connection.close();
                }
                // Errors after shutdown are expected and not printed.
                if (!_shutdown && _orb.debug) {
                    _orb.println("AdapterListener: " + ex);
                }
            }
        }
    }

    /**
     * Closes a connection whose dispatcher has ended.
     */
    public void connectionCompleted(Connection connection) {
        connection.close();
    }

    public void shutdown() {
        // Set before closing the listener so the loop stops instead of accepting again.
        _shutdown = true;
        _listener.close();
    }

    public TaggedProfile listenEndpoint() {
        return _listener.listenEndpoint();
    }
}
