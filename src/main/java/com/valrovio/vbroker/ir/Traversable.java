package com.valrovio.vbroker.ir;

/**
 * A repository object whose contents a Visitor can be walked over.
 */
public interface Traversable extends org.omg.CORBA.Object {

    /**
     * The visitor is passed as an object reference, so the repository calls back on it.
     */
    boolean traverse(Visitor visitor);
}
