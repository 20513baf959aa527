package com.valrovio.vbroker.ir;

/**
 * EstructDef of this repository: also a Container, and possibly only forward declared.
 */
public interface EstructDef extends TypedefDef, Container, org.omg.CORBA.EstructDef {

    /**
     * Inherits the Container operations, so a struct can also hold definitions.
     */
    boolean forward_declared();
}
