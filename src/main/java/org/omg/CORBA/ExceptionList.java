package org.omg.CORBA;

/**
 * The TypeCodes of the user exceptions a dynamic request may raise.
 */
public abstract class ExceptionList
{
    public abstract int count();

    public abstract void add(TypeCode exc);

    public abstract TypeCode item(int index) throws Bounds;
}
