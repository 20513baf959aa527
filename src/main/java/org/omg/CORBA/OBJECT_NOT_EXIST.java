package org.omg.CORBA;

/**
 * The object does not exist.
 */
public final class OBJECT_NOT_EXIST extends SystemException
{
    /**
     * Unchecked, like every SystemException: no reason, minor code 0, COMPLETED_NO.
     */
    public OBJECT_NOT_EXIST()
    {
    }
}
