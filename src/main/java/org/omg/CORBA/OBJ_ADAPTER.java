package org.omg.CORBA;

/**
 * The object adapter failed, for example on an unknown adapter or object.
 */
public final class OBJ_ADAPTER extends SystemException
{
    public OBJ_ADAPTER()
    {
    }

    /**
     * The reason becomes getMessage() and appears after "reason=" in toString().
     */
    public OBJ_ADAPTER(String reason)
    {
	super(reason);
    }
}
