package org.omg.CORBA;

/**
 * IDL struct UnionMember: one branch of a union definition, with its case label.
 */
public final class UnionMember {

    public String name;
    /**
     * Written with write_any, so it carries its own TypeCode on the wire.
     */
    public Any label;
    public TypeCode type;
    public IDLType type_def;

    public UnionMember() {
    }

    public UnionMember(String name, Any label, TypeCode type, IDLType type_def) {
        this.name = name;
        this.label = label;
        this.type = type;
        this.type_def = type_def;
    }
}
