package org.omg.CORBA;

/**
 * The Interface Repository definition of a bounded wide string.
 */
public interface WstringDef extends IDLType {
}
