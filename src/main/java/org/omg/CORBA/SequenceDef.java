package org.omg.CORBA;

/**
 * The Interface Repository definition of a sequence.
 */
public interface SequenceDef extends IDLType {
}
