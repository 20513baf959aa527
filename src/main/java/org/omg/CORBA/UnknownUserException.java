package org.omg.CORBA;

/**
 * A user exception received by a dynamic request; except holds its value.
 */
public final class UnknownUserException extends UserException
{
    public Any except;

    /**
     * Stores the Any as given; except is public and may be reassigned.
     */
    public UnknownUserException(Any except)
    {
	this.except = except;
    }
}
