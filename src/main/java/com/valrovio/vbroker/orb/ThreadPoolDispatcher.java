package com.valrovio.vbroker.orb;

import org.omg.CORBA.OBJ_ADAPTER;

/**
 * Serves one connection: a pool thread reads a request, hands reading of the next one to another
 * thread, then dispatches, so requests on one connection can run at the same time. _requestCount
 * counts dispatches still in progress.
 */
public class ThreadPoolDispatcher
    implements Adapter.Dispatcher, Work {
    private ThreadPool _threadPool;
    private ProtocolAdapter _pa;
    private Adapter  _adapter;

    private int _requestCount;
    private long _lastUsed;
    private static final int Initial=0;
    private static final int Active=1;
    private static final int Holding=2;
    private static final int Deactivated=3;
    private static final int Deactivating=4;
    private int _state=Initial;

    private Thread _readerThread;

    public ThreadPoolDispatcher (Adapter adapter,
                                 ProtocolAdapter pa,
                                 ThreadPool threadPool,
                                 Connection connection) {
        _adapter = adapter;
        _pa = pa;
        _pa.initialize(connection);
        _threadPool = threadPool;
    }

    /*
      INITIAL/HOLDING -> ACTIVE
    */
    public synchronized void activate() {
        if (_state == Initial) {
            _state = Active;
            _readerThread = 
                _threadPool.doWork(this);
        } else if (_state == Holding) {
            _state = Active;
            notify();
        } else {
            throw new OBJ_ADAPTER("Cannot activate() deactivated Dispatcher");
        }
    }

    /*
      ACTIVE -> HOLDING
    */
    public synchronized void hold() {
        if (_state == Initial) {
            throw new OBJ_ADAPTER("Cannot hold() unless Dispatcher has been activated.");
        } else {
            _state = Holding;
        }
    }

    /*
      Hold if not active and not used since the specified time
    */
    public synchronized boolean holdIfNotUsedSince(long time) {
        if (_requestCount > 0)
            return false; // Busy
        // Equal times count as unused: with _lastUsed 1000 and time 1000 the dispatcher is held.
        if (_lastUsed > time)
            return false; // Used since given time
        hold();
        return true;
    }

    /*
      ACTIVE/HOLDING -> DEACTIVATING/DEACTIVATED
      (DEACTIVATING only if there are active requests)
    */
    public synchronized void deactivate() {
        if ((_state == Initial) ||
            (_state == Deactivated) ||
            (_state == Deactivating)) {
            return;
        }
        // Set before the interrupt so that a reader woken by it sees a state other than Active or
        // Holding and returns.
        _state = Deactivating;
        if (null != _readerThread) {
            _readerThread.interrupt();
        }
        // This waits only while requests are in flight, and the last one to finish sets
        // Deactivated. With none in flight the state stays Deactivating, which later calls also
        // treat as finished.
        if (_requestCount > 0) {
            while (_state != Deactivated) {
                try {
                    wait();
                } catch (InterruptedException e) {
                } 
            }
        }
        _pa.destroy();
        _adapter.dispatcherCompleted(this);
    }

    /*
      Deactivate if not active and not used since the specified time
    */
    public synchronized boolean deactivateIfNotUsedSince(long time) {
        if (_requestCount > 0)
            return false; // Busy
        if (_lastUsed > time) 
            return false; // Used since given time
        deactivate();
        return true;
    }

    /*
      Return true if busy

      Prerequisite: must be synchronized
    */
    public synchronized boolean busy() {
        return _requestCount > 0 ? true : false;
    }

    /*
      Return time last used

      Prerequisite: must be synchronized
    */
    public synchronized long lastUsed() {
        return _lastUsed;
    }

    public void run(ThreadLocal threadLocal) {
        try {
            Object input = _pa.readMessage(threadLocal);
            synchronized (this) {
                for (; ;) {
                    switch (_state) {
                    case Active:
                        _requestCount++;
                        break;
                    case Holding:
                        while (_state == Holding) {
                            try {
                                wait();
                            } catch (InterruptedException e) {
                                /*
                                  The state is checked again after every
                                  wakeup.
                                */
                            } 
                        }
                        continue;
                    // In any other state the message just read is dropped and no further reader is
                    // started.
                    default:
                        _readerThread = null;
                        return;
                    }
                    break;
                }
            }
            // hand reading of the next request to another thread; outside the monitor, since
            // waiting for a free thread there would keep the running requests from ending
            _readerThread =
                _threadPool.doWork(this);
            try {
                _pa.dispatchMessage(input, threadLocal);
            } finally {
                // This decrement runs before the catch below calls deactivate(); otherwise
                // deactivate() would wait on this same request forever.
                synchronized (this) {
                    _lastUsed = System.currentTimeMillis();
                    if ((--_requestCount == 0) &&
                        (_state == Deactivating)) {
                        _state = Deactivated;
                        notify();
                    }
                }
            }
        } catch (Throwable t) {
            // Only Errors are rethrown; any other failure ends the dispatcher without propagating.
            deactivate();
            if (t instanceof Error) {
                throw (Error)t;
            }
        }
    }
}
