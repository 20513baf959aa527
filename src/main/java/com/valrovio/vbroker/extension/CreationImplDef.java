package com.valrovio.vbroker.extension;

import org.omg.CORBA.ImplementationDef;

/**
 * What the activation daemon has registered for an object: its repository id, its name and the
 * activation policy of its server.
 */
public class CreationImplDef implements ImplementationDef {
    /**
     * Package-visible so CreationImplDefHelper can marshal them; only the policy has a public
     * accessor.
     */
    String _repository_id;
    String _object_name;
    Policy _activation_policy;

    public CreationImplDef(String repository_id, String object_name, Policy activation_policy) {
	_repository_id = repository_id;
	_object_name = object_name;
	_activation_policy = activation_policy;
    }

    public Policy activation_policy() {
	return _activation_policy;
    }
}
