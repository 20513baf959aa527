/*
 * Joins Container, Contained and IDLType, so one interface definition can be searched, placed
 * within a container and used as a type. create_attribute and create_operation add its members,
 * and describe_interface returns it as one FullInterfaceDescription.
 */
package org.omg.CORBA;

/**
 * The Interface Repository definition of an IDL interface.
 */
public interface InterfaceDef extends Container, Contained, IDLType {

    InterfaceDef[] base_interfaces();

    void base_interfaces(InterfaceDef[] base_interfaces);

    boolean is_a(String interface_id);

    org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescription describe_interface();

    AttributeDef create_attribute(String id, String name, String version, IDLType type,
                                  AttributeMode mode);

    OperationDef create_operation(String id, String name, String version, IDLType result,
                                  OperationMode mode, ParameterDescription[] params,
                                  ExceptionDef[] exceptions, String[] contexts);
}
