package org.omg.CORBA.portable;

import org.omg.CORBA.BindOptions;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.ImplementationDef;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.Principal;
import org.omg.CORBA.Request;
import org.omg.CORBA.StringHolder;

/**
 * Does the work of an ObjectImpl: each ObjectImpl operation calls the method of the same name
 * here, with the object itself as the first argument.
 */
public abstract class Delegate
{
    public abstract org.omg.CORBA.ORB orb(org.omg.CORBA.Object obj);

    public abstract org.omg.CORBA.BOA boa(org.omg.CORBA.Object obj);

    public abstract String repository_id(org.omg.CORBA.Object obj);

    public abstract String object_name(org.omg.CORBA.Object obj);

    public abstract boolean is_a(org.omg.CORBA.Object obj, String repository_id);

    public abstract boolean is_equivalent(org.omg.CORBA.Object obj, org.omg.CORBA.Object other);

    public abstract boolean non_existent(org.omg.CORBA.Object obj);

    /**
     * The result lies between 0 and maximum; equivalent objects may hash alike.
     */
    public abstract int hash(org.omg.CORBA.Object obj, int maximum);

    /**
     * Returns a reference to the same object; each duplicate is released separately.
     */
    public abstract org.omg.CORBA.Object duplicate(org.omg.CORBA.Object obj);

    public abstract void release(org.omg.CORBA.Object obj);

    public abstract org.omg.CORBA.Object clone(org.omg.CORBA.Object obj);

    public abstract boolean is_local(org.omg.CORBA.Object obj);

    public abstract boolean is_bound(org.omg.CORBA.Object obj);

    public abstract boolean is_persistent(org.omg.CORBA.Object obj);

    public abstract Principal principal(org.omg.CORBA.Object obj);

    public abstract void principal(org.omg.CORBA.Object obj, Principal principal);

    public abstract BindOptions bind_options(org.omg.CORBA.Object obj);

    public abstract void bind_options(org.omg.CORBA.Object obj, BindOptions options);

    public abstract InterfaceDef get_interface(org.omg.CORBA.Object obj);

    public abstract ImplementationDef get_implementation(org.omg.CORBA.Object obj);

    /**
     * Looks up identifier relative to obj.
     */
    public abstract org.omg.CORBA.Object _resolve_reference(org.omg.CORBA.Object obj,
							    String identifier);

    /**
     * The dynamic form. The static form, which also takes responseExpected, is defined below.
     */
    public abstract Request request(org.omg.CORBA.Object obj, String operation);

    public abstract Request create_request(org.omg.CORBA.Object obj,
					   org.omg.CORBA.Context ctx,
					   String operation,
					   NVList args,
					   NamedValue result);

    /**
     * Like the form above, plus the exceptions and contexts the operation declares.
     */
    public abstract Request create_request(org.omg.CORBA.Object obj,
					   org.omg.CORBA.Context ctx,
					   String operation,
					   NVList args,
					   NamedValue result,
					   ExceptionList exceptions,
					   ContextList contexts);

    /**
     * ObjectImpl.toString falls back to its own text when no delegate is set.
     */
    public abstract String toString(org.omg.CORBA.Object obj);

    /**
     * Starts a request for a static stub; only client delegates can send one.
     */
    public OutputStream request(org.omg.CORBA.Object obj, String operation,
				boolean responseExpected)
    {
	// Not abstract, so server-side delegates need not override it; it fails at call time instead.
	throw new NO_IMPLEMENT("request not supported by " + getClass().getName());
    }

    /**
     * Sends a request made by request() and returns the reply; a user exception's repository
     * id goes into the holder. Only client delegates can send one.
     */
    public InputStream invoke(org.omg.CORBA.Object obj, OutputStream request,
			      StringHolder exceptionId)
    {
	// The request argument must be the stream returned by request() on this delegate.
	throw new NO_IMPLEMENT("invoke not supported by " + getClass().getName());
    }
}
