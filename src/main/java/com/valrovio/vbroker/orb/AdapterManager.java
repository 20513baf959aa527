package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.IOR;

import java.util.Properties;

import org.omg.CORBA.portable.Skeleton;

/**
 * Keeps the object adapters of an ORB, one per OAid, and tells the registrars of the
 * implementations made ready in them.
 */
public interface AdapterManager {

    /**
     * The adapter of type boaId, made and started with props on first use.
     */
    public org.omg.CORBA.BOA init(String boaId, Properties props);

    /**
     * The started adapter of type boaId, or null.
     */
    public Adapter getAdapter(String boaId);

    /**
     * The local implementation with the given id, or null.
     */
    public org.omg.CORBA.Object getObject(ObjectId oid);

    /**
     * The local implementation a profile of ior reaches, or null.
     */
    public org.omg.CORBA.Object getObject(IOR ior);

    /**
     * Shuts down every adapter this manager has made.
     */
    public void shutdown();

    public void addRegistrar(Registrar registrar);

    /**
     * Every registrar added before the call is told, in the order added.
     */
    public void registerSkeleton(Skeleton skeleton);

    public void unregisterSkeleton(Skeleton skeleton);
}
