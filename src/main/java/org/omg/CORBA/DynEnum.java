package org.omg.CORBA;

/**
 * A DynAny of an enum.
 */
public interface DynEnum extends DynAny
{
}
