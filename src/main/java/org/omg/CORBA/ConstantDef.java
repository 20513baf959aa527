package org.omg.CORBA;

/**
 * The Interface Repository definition of a constant.
 */
public interface ConstantDef extends Contained {
}
