package org.omg.CORBA;

/**
 * A named type definition (alias, struct, union, enum, extensible struct).
 */
public interface TypedefDef extends Contained, IDLType {
}
