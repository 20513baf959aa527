/*
 * Sizes a thread pool for one adapter from its property manager: it reads the current OAthread
 * values at construction, then observes later changes. The maximum grows with open connections, as
 * OAthreadMax plus the connection count, and is left unset when OAthreadMax is not positive. Idle
 * time is given in seconds and converted to milliseconds.
 */
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.util.PropertyManager;

import java.util.Observable;
import java.util.Observer;

/**
 * OA ThreadPool
 *
 */
public class AdapterThreadPool
    extends ThreadPool
    implements Observer
{

    private ORB _orb;
    private Adapter _adapter;
    private int _connectionCount;
    private int _threadMax;

    public AdapterThreadPool( ORB orb, Adapter adapter )	{
        super();
	_orb = orb;

	// get observable, get current values from propertyManager
	Observable o = (Observable)adapter.getPropertyManager();
        update(o, "OAthreadMin");
        update(o, "OAthreadMax");
        update(o, "OAthreadMaxIdle");
	o.addObserver(this);
    }

    public ThreadLocal tls()
    {
	return ServerThreadInfo.instance(_orb);
    }

    public synchronized void addConnection()
    {
	++_connectionCount;

	// Example: an OAthreadMax of 10 with 3 connections gives a maximum of 13.
	if ( _threadMax>0 ) {
		// we have max
		maxThreads(_threadMax + _connectionCount);
	}
    }

    public synchronized void removeConnection()
    {
	--_connectionCount;

	if ( _threadMax>0 ) {
		// we have max
		maxThreads(_threadMax + _connectionCount);
	}
    }


    public synchronized void update(Observable o, Object arg) {
        String property = (String) arg;
	PropertyManager pm = (PropertyManager) o;

        if (property.equals("OAthreadMin")) {
		minThreads( pm.getInt(property) );
        } else if (property.equals("OAthreadMax")) {
		_threadMax = pm.getInt(property);
		if ( _threadMax>0 ) {
			maxThreads(_threadMax + _connectionCount);
		}
        } else if (property.equals("OAthreadMaxIdle")) {
		// Seconds to milliseconds, so 60 becomes 60000.
		threadIdleTime( pm.getInt(property) * 1000 );
        }
    }

}
