package org.omg.CORBA;

/**
 * The Interface Repository definition of a union.
 */
public interface UnionDef extends TypedefDef {
}
