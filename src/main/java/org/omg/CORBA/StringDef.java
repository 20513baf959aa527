package org.omg.CORBA;

/**
 * The Interface Repository definition of a bounded string.
 */
public interface StringDef extends IDLType {
}
