package org.omg.CORBA;

/**
 * Flag of an inout argument in a NamedValue: both the in and the out bit.
 */
public interface ARG_INOUT
{
    /**
     * ARG_IN | ARG_OUT: 1 | 2 = 3.
     */
    int value = 3;
}
