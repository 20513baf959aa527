package com.valrovio.vbroker.ir;

/**
 * AttributeDef of this repository.
 */
public interface AttributeDef extends Contained, org.omg.CORBA.AttributeDef {

    /**
     * Not in the standard AttributeDef, so a caller needs this type to reach it.
     */
    boolean isUsingWChar();
}
