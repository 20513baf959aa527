package com.valrovio.vbroker.ir;

/**
 * An object that the repository walks over definitions with; passed by reference in traverse and
 * the Visitable operations.
 */
public interface Visitor extends org.omg.CORBA.Object {
}
