package org.omg.CORBA;

/**
 * The basic object adapter: makes implementations reachable and tells who calls them.
 */
public abstract class BOA
{
    /**
     * Makes the implementation ready to receive requests.
     */
    public abstract void obj_is_ready(org.omg.CORBA.Object obj);

    /**
     * Opposite of obj_is_ready for the same object.
     */
    public abstract void deactivate_obj(org.omg.CORBA.Object obj);

    /**
     * The principal of the request being served for obj.
     */
    public abstract Principal get_principal(org.omg.CORBA.Object obj);

    /**
     * Serves requests until the adapter shuts down.
     */
    public abstract void impl_is_ready();
}
