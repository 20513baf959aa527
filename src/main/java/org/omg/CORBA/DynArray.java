package org.omg.CORBA;

/**
 * A DynAny of an array.
 */
public interface DynArray extends DynAny
{
}
