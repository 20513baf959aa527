package com.valrovio.vbroker.orb;

/**
 * A piece of work a pool thread runs.
 */
public interface Work {

    /**
     * threadLocal is the running thread's own data (WorkerThreadMonitor.tls).
     */
    public void run(ThreadLocal threadLocal);
}
