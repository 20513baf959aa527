package org.omg.CORBA;

/**
 * An ordered list of NamedValues, such as the arguments of a dynamic request.
 */
public abstract class NVList
{
    public abstract int count();

    /**
     * Appends an unnamed item holding a new, empty Any.
     */
    public abstract NamedValue add(int flags);

    /**
     * Appends item_name with value; flags gives the direction, such as ARG_IN.
     */
    public abstract NamedValue add_value(String item_name, Any value, int flags);

    public abstract NamedValue item(int index) throws Bounds;
}
