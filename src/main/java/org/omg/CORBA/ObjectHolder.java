package org.omg.CORBA;

/**
 * Carries an object reference out of an operation.
 */
public final class ObjectHolder
{
    /**
     * Null after the no-argument constructor; the operation fills it in for the caller.
     */
    public org.omg.CORBA.Object value;

    public ObjectHolder()
    {
    }

    public ObjectHolder(org.omg.CORBA.Object initial)
    {
	value = initial;
    }
}
