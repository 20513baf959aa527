package org.omg.CORBA.ORBPackage;

import org.omg.CORBA.UserException;

/**
 * No initial service of that name is known (ORB.resolve_initial_references).
 */
public final class InvalidName extends UserException
{
    /**
     * Checked, as a UserException, so callers must catch or declare it.
     */
    public InvalidName()
    {
    }
}
