package com.valrovio.vbroker.Activation;

import com.valrovio.vbroker.extension.CreationImplDef;

/**
 * The object activation daemon. A server hands it the persistent objects it has a registration
 * for; the daemon then answers for them and starts their servers as the policy says.
 */
public interface OAD extends org.omg.CORBA.Object
{
    /**
     * Throws NotRegistered when the daemon holds no registration for the object.
     */
    CreationImplDef get_implementation(String repId, String object_name) throws NotRegistered;

    /**
     * Like the other operations, this fails with NotRegistered when no registration matches.
     */
    CreationImplDef boa_activate_obj(org.omg.CORBA.Object obj, String repId, int uid)
	throws NotRegistered;

    void boa_deactivate_obj(org.omg.CORBA.Object obj, String repId, int uid) throws NotRegistered;
}
