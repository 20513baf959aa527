/*
 * Holds one interface attribute as the Interface Repository describes it: its name, repository id,
 * the id of its defining container, its version, its type and a mode telling read-write from
 * read-only.
 */
package org.omg.CORBA;

/**
 * IDL struct AttributeDescription: one attribute of an interface.
 */
public final class AttributeDescription {

    public String name;
    public String id;
    public String defined_in;
    public String version;
    public TypeCode type;
    public AttributeMode mode;

    public AttributeDescription() {
    }

    public AttributeDescription(String name, String id, String defined_in, String version,
                                TypeCode type, AttributeMode mode) {
        this.name = name;
        this.id = id;
        this.defined_in = defined_in;
        this.version = version;
        this.type = type;
        this.mode = mode;
    }
}
