/*
 * Maps adapter type names to started adapters and keeps the registrars to notify. init runs under
 * the instance lock, so concurrent first calls for one type start only one adapter; the lookups
 * and shutdown walk the Hashtable without that lock. Object lookups return the first non-null
 * answer from the adapters, and skeleton events go to every registrar in the order the registrars
 * were added.
 */
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.IOR;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.portable.Skeleton;

/**
 * The adapter manager. Adapters are made on the first BOA_init of their type; the only type is
 * "TPool", IIOP served by a thread pool (TPIiopAdapter).
 */
public class AdapterManagerImpl implements AdapterManager, OrbObject {

    private ORB _orb;
    private Hashtable _adapters = new Hashtable();
    private Vector _registrars = new Vector();

    public void init(ORB orb, Object[] args) {
        _orb = orb;
    }

    public synchronized org.omg.CORBA.BOA init(String boaId, Properties props) {
        Adapter adapter = (Adapter)_adapters.get(boaId);
        if (adapter == null) {
            // Any other type throws OBJ_ADAPTER and is not cached, so a later call with the same
            // name fails again.
            if (!boaId.equals("TPool")) {
                throw new OBJ_ADAPTER("Unknown adapter type: " + boaId);
            }
            adapter = new TPIiopAdapter();
            // The adapter is cached only after its init returns, so if init throws, the next call
            // tries again.
            adapter.init(_orb, props);
            _adapters.put(boaId, adapter);
        }
        return adapter;
    }

    public Adapter getAdapter(String boaId) {
        return (Adapter)_adapters.get(boaId);
    }

    public org.omg.CORBA.Object getObject(ObjectId oid) {
        // The adapters are asked in Hashtable order, which is unspecified.
        for (Enumeration e = _adapters.elements(); e.hasMoreElements();) {
            org.omg.CORBA.Object obj = ((Adapter)e.nextElement()).getObject(oid);
            if (obj != null) {
                return obj;
            }
        }
        return null;
    }

    public org.omg.CORBA.Object getObject(IOR ior) {
        // Profiles form the outer loop: an earlier profile that any adapter matches wins over a
        // later one.
        for (int i = 0; i < ior.profiles.length; i++) {
            for (Enumeration e = _adapters.elements(); e.hasMoreElements();) {
                org.omg.CORBA.Object obj = ((Adapter)e.nextElement()).getObject(ior.profiles[i]);
                if (obj != null) {
                    return obj;
                }
            }
        }
        return null;
    }

    public void shutdown() {
        for (Enumeration e = _adapters.elements(); e.hasMoreElements();) {
            ((Adapter)e.nextElement()).shutdown();
        }
    }

    public void addRegistrar(Registrar registrar) {
        _registrars.addElement(registrar);
    }

    public void registerSkeleton(Skeleton skeleton) {
        // The loop walks a snapshot of the registrars, so registrars added while the callbacks run
        // are not told of this skeleton.
        for (Enumeration e = ((Vector)_registrars.clone()).elements(); e.hasMoreElements();) {
            ((Registrar)e.nextElement()).registerSkeleton(skeleton);
        }
    }

    public void unregisterSkeleton(Skeleton skeleton) {
        for (Enumeration e = ((Vector)_registrars.clone()).elements(); e.hasMoreElements();) {
            ((Registrar)e.nextElement()).unregisterSkeleton(skeleton);
        }
    }
}
