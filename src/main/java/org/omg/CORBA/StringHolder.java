package org.omg.CORBA;

/**
 * Carries a string out of an operation.
 */
public final class StringHolder
{
    /**
     * Null after the no-argument constructor; the operation fills it in.
     */
    public String value;

    public StringHolder()
    {
    }

    public StringHolder(String initial)
    {
	value = initial;
    }
}
