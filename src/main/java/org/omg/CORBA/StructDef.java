package org.omg.CORBA;

/**
 * The Interface Repository definition of a struct.
 */
public interface StructDef extends TypedefDef {
}
