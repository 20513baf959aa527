package com.valrovio.vbroker.ir;

import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.StructMember;

/**
 * Container of this repository: adds extensible structs, forward declarations and the private
 * name table operations.
 */
public interface Container extends IRObject, Traversable, org.omg.CORBA.Container {

    org.omg.CORBA.EstructDef create_estruct(String id, String name, String version,
                                            org.omg.CORBA.EstructDef base_def,
                                            StructMember[] members);

    /**
     * The result may be only forward declared until the struct is defined; see
     * EstructDef.forward_declared.
     */
    org.omg.CORBA.EstructDef forward_declare_estruct(String id, String name, String version);

    org.omg.CORBA.InterfaceDef forward_declare_interface(String id, String name, String version);

    /**
     * The first four arguments are those of lookup_name.
     */
    org.omg.CORBA.Contained[] private_lookup(String p1, int p2, DefinitionKind p3, boolean p4,
                                             int p5);

    /**
     * Works on the private name table, not through the standard create or move operations.
     */
    void private_add_name(Contained contained);

    void private_remove_name(Contained contained);
}
