package com.valrovio.vbroker.orb;

import org.omg.CORBA.portable.Skeleton;

/**
 * Told by the adapter manager of each implementation made ready or deactivated in an adapter
 * (AdapterManager.addRegistrar).
 */
public interface Registrar {

    /**
     * Called when skeleton is made ready; unregisterSkeleton when it is deactivated.
     */
    public void registerSkeleton(Skeleton skeleton);

    public void unregisterSkeleton(Skeleton skeleton);
}
