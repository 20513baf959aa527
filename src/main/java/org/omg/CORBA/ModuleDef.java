package org.omg.CORBA;

/**
 * The Interface Repository definition of a module.
 */
public interface ModuleDef extends Container, Contained {
}
