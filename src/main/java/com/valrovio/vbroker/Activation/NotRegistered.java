package com.valrovio.vbroker.Activation;

/**
 * The OAD has no registration for the object asked for.
 */
public final class NotRegistered extends org.omg.CORBA.UserException
{
    public NotRegistered()
    {
	// The repository id becomes the exception's message.
	super(NotRegisteredHelper.id());
    }
}
