package org.omg.CORBA;

/**
 * Carries an int out of an operation.
 */
public final class IntHolder
{
    public int value;

    /**
     * The no-argument form leaves value 0 until the callee sets it.
     */
    public IntHolder()
    {
    }

    public IntHolder(int initial)
    {
	value = initial;
    }
}
