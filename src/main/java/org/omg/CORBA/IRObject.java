package org.omg.CORBA;

/**
 * Base of every Interface Repository object.
 */
public interface IRObject extends Object {
}
