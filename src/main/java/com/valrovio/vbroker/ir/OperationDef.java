package com.valrovio.vbroker.ir;

/**
 * OperationDef of this repository.
 */
public interface OperationDef extends Contained, org.omg.CORBA.OperationDef {

    /**
     * Not in the standard OperationDef, so a caller needs this type to reach it.
     */
    boolean isUsingWChar();
}
