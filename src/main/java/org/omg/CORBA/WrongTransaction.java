package org.omg.CORBA;

/**
 * The response asked for belongs to a request sent in another transaction.
 */
public final class WrongTransaction extends UserException
{
    /**
     * Checked, so callers must catch or declare it.
     */
    public WrongTransaction()
    {
    }
}
