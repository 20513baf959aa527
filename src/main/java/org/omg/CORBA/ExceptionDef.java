package org.omg.CORBA;

/**
 * The Interface Repository definition of an exception.
 */
public interface ExceptionDef extends Contained {
}
