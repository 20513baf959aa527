package org.omg.CORBA;

/**
 * The Interface Repository definition of an extensible struct: a struct that adds members to
 * those of its base struct.
 */
public interface EstructDef extends TypedefDef {

    EstructDef base_def();

    void base_def(EstructDef base_def);

    TypeCode base();

    /**
     * Only the members added here; base members come from base_def.
     */
    StructMember[] members();

    void members(StructMember[] members);
}
