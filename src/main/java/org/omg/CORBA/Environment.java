package org.omg.CORBA;

/**
 * Holds the exception a request ended with, or null when it ended normally.
 */
public abstract class Environment
{
    /**
     * Records the exception the request ended with.
     */
    public abstract void exception(java.lang.Exception except);

    public abstract java.lang.Exception exception();
}
