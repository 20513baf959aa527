package com.valrovio.vbroker.orb;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Calls collect(now) on each registered Collectable once a second, on a daemon thread, so that
 * idle connections, threads and bindings are released.
 */
public class GarbageCollector implements OrbObject, Runnable {

    /**
     * Something holding resources that may be released when idle.
     */
    public interface Collectable {

        /**
         * now is System.currentTimeMillis() of this pass.
         */
        public void collect(long now);
    }

    /**
     * Each collectable is visited about once a second, the first time a full second after init.
     */
    private static final long PERIOD = 1000;

    private ORB _orb;
    /**
     * Vector methods are synchronized, so add and remove may come from any thread while a pass
     * runs over a copy.
     */
    private Vector _collectables = new Vector();

    public void init(ORB orb, Object[] args) {
        _orb = orb;
        Thread thread = new Thread(this, "GarbageCollector");
        // A daemon, so this thread never keeps the JVM running.
        thread.setDaemon(true);
        thread.start();
    }

    public void addCollectable(Collectable c) {
        _collectables.addElement(c);
    }

    public void removeCollectable(Collectable c) {
        _collectables.removeElement(c);
    }

    public void run() {
        for (;;) {
            try {
                Thread.sleep(PERIOD);
            } catch (InterruptedException e) {
                // Interrupting the thread is the only way this loop ends.
                return;
            }
            // One timestamp per pass, so every collectable judges idleness against the same now.
            long now = System.currentTimeMillis();
            // A copy, since a collectable may remove itself while it is collected.
            for (Enumeration e = ((Vector)_collectables.clone()).elements(); e.hasMoreElements();) {
                try {
                    ((Collectable)e.nextElement()).collect(now);
                } catch (RuntimeException ex) {
                    // One failing collectable must not stop the others.
                    if (_orb.debug) {
                        _orb.println("GarbageCollector: " + ex);
                    }
                }
            }
        }
    }
}
