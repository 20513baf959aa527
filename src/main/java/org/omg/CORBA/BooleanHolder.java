package org.omg.CORBA;

/**
 * Carries a boolean out of an operation.
 */
public final class BooleanHolder
{
    public boolean value;

    /**
     * The no-argument form leaves value false until the callee sets it.
     */
    public BooleanHolder()
    {
    }

    public BooleanHolder(boolean initial)
    {
	value = initial;
    }
}
