package org.omg.CORBA;

/**
 * An index is outside a list of a dynamic request (NVList, ExceptionList, ContextList).
 */
public final class Bounds extends UserException
{
    /**
     * Carries no members; the exception type alone reports the bad index.
     */
    public Bounds()
    {
    }
}
