/*
 * Plain holder filled by FullInterfaceDescriptionHelper.read, which sets every field directly
 * after calling the empty constructor; the full constructor takes the same fields in the same
 * order.
 */
package org.omg.CORBA.InterfaceDefPackage;

/**
 * IDL struct InterfaceDef::FullInterfaceDescription: an interface with all its operations and
 * attributes, inherited ones included.
 */
public final class FullInterfaceDescription {

    public String name;
    public String id;
    public String defined_in;
    public String version;
    public org.omg.CORBA.OperationDescription[] operations;
    public org.omg.CORBA.AttributeDescription[] attributes;
    /**
     * Holds the repository ids of the base interfaces as strings, not references; the helper reads
     * them as a string sequence.
     */
    public String[] base_interfaces;
    /**
     * The TypeCode of the interface itself, read last.
     */
    public org.omg.CORBA.TypeCode type;

    public FullInterfaceDescription() {
    }

    public FullInterfaceDescription(String name, String id, String defined_in, String version,
                                    org.omg.CORBA.OperationDescription[] operations,
                                    org.omg.CORBA.AttributeDescription[] attributes,
                                    String[] base_interfaces, org.omg.CORBA.TypeCode type) {
        this.name = name;
        this.id = id;
        this.defined_in = defined_in;
        this.version = version;
        this.operations = operations;
        this.attributes = attributes;
        this.base_interfaces = base_interfaces;
        this.type = type;
    }
}
