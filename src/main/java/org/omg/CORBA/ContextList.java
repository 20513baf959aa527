package org.omg.CORBA;

/**
 * The names of the context properties a dynamic request sends.
 */
public abstract class ContextList
{
    public abstract int count();

    public abstract void add(String ctx);

    /**
     * An index outside 0 to count() - 1 raises Bounds.
     */
    public abstract String item(int index) throws Bounds;
}
