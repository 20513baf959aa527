package com.valrovio.vbroker.ir;

/**
 * TypedefDef of this repository.
 */
public interface TypedefDef extends Contained, IDLType, org.omg.CORBA.TypedefDef {
}
