package com.valrovio.vbroker.ir;

/**
 * IDLType of this repository.
 */
public interface IDLType extends IRObject, org.omg.CORBA.IDLType {
}
