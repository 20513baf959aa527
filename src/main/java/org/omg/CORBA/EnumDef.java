package org.omg.CORBA;

/**
 * The Interface Repository definition of an enum.
 */
public interface EnumDef extends TypedefDef {
}
