package org.omg.CORBA;

/**
 * Base of the exceptions declared in IDL; checked.
 */
public abstract class UserException extends java.lang.Exception
{
    /**
     * Checked, unlike SystemException, so IDL raises clauses appear in throws.
     */
    protected UserException()
    {
    }

    protected UserException(String reason)
    {
	super(reason);
    }
}
