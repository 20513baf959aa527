package org.omg.CORBA;

/**
 * The Interface Repository definition of an array.
 */
public interface ArrayDef extends IDLType {
}
