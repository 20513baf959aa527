package com.valrovio.vbroker.orb;

import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.NVList;
import org.omg.CORBA.OperationDef;

/**
 * ORB operations that need the Interface Repository (orb.dynamic.OrbHelperImpl).
 */
public interface OrbHelper {

    /**
     * Builds the argument list of oper for a dynamic request.
     */
    public NVList create_operation_list(OperationDef oper);

    public InterfaceDef get_interface(String id);

    public InterfaceDef object_to_interface(org.omg.CORBA.Object obj);
}
