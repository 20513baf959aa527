package org.omg.CORBA;

/**
 * The Interface Repository definition of a primitive type.
 */
public interface PrimitiveDef extends IDLType {
}
