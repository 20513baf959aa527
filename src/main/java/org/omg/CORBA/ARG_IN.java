package org.omg.CORBA;

/**
 * Flag of an in argument in a NamedValue.
 */
public interface ARG_IN
{
    /**
     * Bit value 1 of the argument flags.
     */
    int value = 1;
}
