package com.valrovio.vbroker.orb;

/**
 * What a WorkerThread reports to: it is told when the thread is free again, and gives the data
 * each of its threads keeps.
 */
public abstract class WorkerThreadMonitor {

    /**
     * The thread finished its work and waits for more.
     */
    public abstract void available(WorkerThread thread);

    /**
     * The current thread's data, called by each thread once at its start; none by default.
     */
    public ThreadLocal tls() {
        // With no data, each Work's run receives null.
        return null;
    }
}
