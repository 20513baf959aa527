package org.omg.CORBA;

/**
 * The Interface Repository definition of a typedef alias.
 */
public interface AliasDef extends TypedefDef {
}
