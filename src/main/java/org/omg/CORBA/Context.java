package org.omg.CORBA;

/**
 * A named set of properties sent with requests. Lookups go on to the parent context; a
 * name ending in '*' matches every property with that prefix.
 */
public abstract class Context
{
    public abstract String context_name();

    public abstract Context parent();

    /**
     * The new child's lookups fall back to this context.
     */
    public abstract Context create_child(String child_ctx_name);

    public abstract void set_one_value(String propname, Any propvalue);

    public abstract void set_values(NVList values);

    /**
     * propname may end in '*' to delete every property with that prefix.
     */
    public abstract void delete_values(String propname);

    /**
     * The properties matching pattern, from start_scope (null: this context) and its parents.
     */
    public abstract NVList get_values(String start_scope, int op_flags, String pattern);
}
