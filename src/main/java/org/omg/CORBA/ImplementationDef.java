package org.omg.CORBA;

/**
 * Describes an object's implementation; returned by Object._get_implementation.
 */
public interface ImplementationDef
{
}
