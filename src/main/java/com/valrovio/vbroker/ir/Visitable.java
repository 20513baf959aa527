package com.valrovio.vbroker.ir;

/**
 * A repository object that a Visitor can visit.
 */
public interface Visitable extends org.omg.CORBA.Object {

    /**
     * Each operation sends the visitor by reference, as in traverse.
     */
    boolean isSoftVisited(Visitor visitor);

    boolean isVisited(Visitor visitor);

    boolean visit(Visitor visitor);

    boolean canVisit(String visitKey, Visitor visitor);
}
