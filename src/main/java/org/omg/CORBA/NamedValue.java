package org.omg.CORBA;

/**
 * A named argument or result of a dynamic request; flags holds ARG_IN, ARG_OUT or ARG_INOUT.
 */
public abstract class NamedValue
{
    public abstract String name();

    /**
     * The Any carries the argument's type as well as its value.
     */
    public abstract Any value();

    public abstract int flags();
}
