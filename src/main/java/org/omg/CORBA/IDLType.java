package org.omg.CORBA;

/**
 * An Interface Repository object that defines a type.
 */
public interface IDLType extends IRObject {

    TypeCode type();
}
