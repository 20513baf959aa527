package com.valrovio.vbroker.orb;

/**
 * A pool thread: it runs each Work handed to it, then reports to its monitor and waits for the
 * next, until told to exit. It counts how long it stays without work.
 */
public class WorkerThread extends Thread {

    private WorkerThreadMonitor _monitor;
    private Work _work;
    private boolean _exit;
    private long _idleTime;

    public WorkerThread(WorkerThreadMonitor monitor) {
        _monitor = monitor;
        // Daemon, so idle pool threads do not keep the JVM running.
        setDaemon(true);
    }

    public synchronized void doWork(Work work) {
        _work = work;
        // The idle count starts again with each new piece of work.
        _idleTime = 0;
        notify();
    }

    /**
     * Adds elapsed milliseconds to the idle time if the thread has no work; returns the idle time.
     */
    public synchronized long idleTime(int elapsed) {
        if (_work == null) {
            // Grows only while the thread has no work; for example, three calls with 1000 and no
            // work return 3000.
            _idleTime += elapsed;
        }
        return _idleTime;
    }

    /**
     * Ends the thread once its current work, if any, is done.
     */
    public synchronized void exit() {
        _exit = true;
        notify();
    }

    public void run() {
        ThreadLocal tls = _monitor.tls();
        while (true) {
            Work work;
            synchronized (this) {
                // Loops because wait can also end through notify for other reasons or through an
                // interrupt, with nothing to do.
                while (_work == null && !_exit) {
                    try {
                        wait();
                    } catch (InterruptedException ex) {
                        // Dispatchers interrupt their reader; the work decides what that means.
                    }
                }
                // exit takes effect only when no work is pending; work handed over before exit
                // still runs.
                if (_work == null) {
                    return;
                }
                work = _work;
            }
            try {
                // The same tls object is passed to every Work this thread runs.
                work.run(tls);
            } catch (Throwable t) {
                // The thread stays in the pool; the failure is shown as an uncaught one would be.
                t.printStackTrace();
            }
            synchronized (this) {
                // Cleared before available(): otherwise work that the monitor hands over from
                // inside available() would be wiped out.
                _work = null;
            }
            // An interrupt meant for the work ends with it.
            Thread.interrupted();
            _monitor.available(this);
        }
    }
}
