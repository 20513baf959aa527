package org.omg.CORBA;

/**
 * Flag of an out argument in a NamedValue.
 */
public interface ARG_OUT
{
    /**
     * Bit value 2; with ARG_IN it makes ARG_INOUT.
     */
    int value = 2;
}
