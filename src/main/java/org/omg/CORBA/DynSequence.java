package org.omg.CORBA;

/**
 * A DynAny of a sequence.
 */
public interface DynSequence extends DynAny
{
}
