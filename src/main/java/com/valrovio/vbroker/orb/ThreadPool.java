package com.valrovio.vbroker.orb;

/**
 * Pool of worker threads. Idle threads are kept in a LIFO stack and retired by the garbage
 * collector after _threadIdleTime.
 */
public class ThreadPool 
	extends WorkerThreadMonitor
	implements GarbageCollector.Collectable
{
	/**
	 * Both arrays start at 100 slots and grow when the pool fills.
	 */
	private WorkerThread[] _availableThreads = new WorkerThread[100];
	private int _numAvailable;
	private WorkerThread[] _pool = new WorkerThread[100];
	private int _poolSize;
	private int _maxThreads;
	private int _minThreads;
	/**
	 * Five minutes. A value of 0 turns idle collection off.
	 */
	private long _threadIdleTime = 1000 * 60 * 5; // in millis
	private boolean _waiter = false;
	private long _lastCollectionTime = System.currentTimeMillis();

	synchronized
	public void collect(long now) {
		if (_threadIdleTime == 0) {
			return;
		}

		// Time since the last pass, truncated to int, given to each thread to add to its idle
		// count.
		int timediff = (int)(now - _lastCollectionTime);
		_lastCollectionTime = now;
		
		for (int i = 0; i < _poolSize; i++) {
			if (_pool[i].idleTime(timediff) >= _threadIdleTime && _poolSize > _minThreads) {
				removeThread(_pool[i--]);
			}
		}
	}

	/**
	 * Removes the thread from both arrays by shifting later entries down, then tells it to exit.
	 */
	private void removeThread(WorkerThread thread) {
		int len = 0;

		// Look for the thread in the pool
		for (int i = 0; i < _poolSize; i++) {
			if (_pool[i] == thread) {
				len = _poolSize - i - 1;
				if (len > 0) {
					System.arraycopy(_pool, i + 1, _pool, i, len);
				}
				_poolSize--;
				break;
			}
		}

		for (int i = 0; i < _numAvailable; i++) {
			if (_availableThreads[i] == thread) {
				len = _numAvailable - i - 1;
				if (len > 0) {
					System.arraycopy(_availableThreads, i + 1, _availableThreads, i, len);
				}
				_numAvailable--;
				break;
			}
		}

		thread.exit();
	}

	public synchronized void available(WorkerThread thread) {
		// A maximum of 0 means unbounded. When the pool is over the maximum, a finished thread is
		// retired instead of reused.
		if ((_maxThreads != 0) && (_poolSize > _maxThreads)) {
			removeThread(thread);
			return;
		}
		_availableThreads[_numAvailable++] = thread;
		// Wakes every getThread caller blocked at the maximum: one waking clears _waiter, so a
		// single notify could leave the others waiting; those that find no thread wait again.
		if (_waiter) {
			notifyAll();
		}
	}

	private synchronized WorkerThread getThread() {
		while (true) {
			if (_numAvailable != 0) {
				// The most recently freed thread is reused first.
				return _availableThreads[--_numAvailable];
			} else if ((_maxThreads != 0) && (_poolSize >= _maxThreads)) {
				_waiter = true;
				try {
					wait();
				} catch (InterruptedException ex) {
				}
				_waiter = false;
			} else {
				break;
			}
		}

		// Grows both arrays when every pool slot is used. Because _pool is already doubled,
		// _availableThreads grows to four times the old size, e.g. 100 to 200 and 400.
		if (_pool.length <= _poolSize) {
			WorkerThread[] newPool = new WorkerThread[2 * _pool.length];
			System.arraycopy(_pool, 0, newPool, 0, _pool.length);
			_pool = newPool;

			WorkerThread[] newAvail = new WorkerThread[2 * _pool.length];
			System.arraycopy(_availableThreads, 0, newAvail, 0, _availableThreads.length);
			_availableThreads = newAvail;
		}

		WorkerThread result = _pool[_poolSize++] = new WorkerThread(this);
		result.start();
		return result;
	}

	public WorkerThread doWork(Work work) {
		WorkerThread thread = getThread();
		thread.doWork(work);
		return thread;
	}

	/**
	 * Sets the minimum number of threads to keep in the thread pool.
	 */
	public void minThreads(int val) {
		_minThreads = val;
	}

	/**
	 * Sets the maximum number of threads to keep in the thread pool.
	 */
	public void maxThreads(int val) {
		_maxThreads = val;
	}

	/**
	 * Sets the maximum amount of time allowed for a thread to 
	 * remain without doing work.
	 */
	public void threadIdleTime(int val) {
		// In milliseconds; 0 turns idle collection off.
		_threadIdleTime = val;
	}

	/**
	 * Returns the number of threads allocated.
	 */
	public int allocatedThreads() {
		return _poolSize;
	}
}
