package com.valrovio.vbroker.ir;

/**
 * Contained of this repository: also an IRObject of it and Visitable.
 */
public interface Contained extends IRObject, Visitable, org.omg.CORBA.Contained {
}
