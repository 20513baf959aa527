/*
 * Combines the container, contained and IDL-type roles of an interface definition, and adds two
 * flags.
 */
package com.valrovio.vbroker.ir;

/**
 * InterfaceDef of this repository.
 */
public interface InterfaceDef extends Container, Contained, IDLType, org.omg.CORBA.InterfaceDef {

    boolean isUsingWChar();

    boolean forward_declared();
}
