package org.omg.CORBA.portable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BindOptions;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.ImplementationDef;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.Principal;
import org.omg.CORBA.Request;
import org.omg.CORBA.StringHolder;

/**
 * Base of stubs and skeletons. Every operation is handed to the delegate the ORB sets, so
 * _get_delegate() throws BAD_OPERATION until one is set.
 */
public abstract class ObjectImpl implements org.omg.CORBA.Object
{
    /**
     * Null until the ORB sets it; every operation except toString then fails.
     */
    private Delegate _delegate;

    /**
     * The repository ids of the object's interface, most derived first.
     */
    public abstract String[] _ids();

    public Delegate _get_delegate()
    {
	// Fails with a CORBA exception that names the class, not a NullPointerException.
	if (_delegate == null)
	    throw new BAD_OPERATION("The delegate has not been set: " + getClass().getName());
	return _delegate;
    }

    public void _set_delegate(Delegate delegate)
    {
	_delegate = delegate;
    }

    public boolean _is_a(String repository_id)
    {
	return _get_delegate().is_a(this, repository_id);
    }

    public boolean _is_equivalent(org.omg.CORBA.Object obj)
    {
	return _get_delegate().is_equivalent(this, obj);
    }

    public boolean _non_existent()
    {
	return _get_delegate().non_existent(this);
    }

    /**
     * maximum bounds the result, as in Delegate.hash.
     */
    public int _hash(int maximum)
    {
	return _get_delegate().hash(this, maximum);
    }

    /**
     * The copy must be released with _release like the original.
     */
    public org.omg.CORBA.Object _duplicate()
    {
	return _get_delegate().duplicate(this);
    }

    public void _release()
    {
	_get_delegate().release(this);
    }

    /**
     * Dynamic invocation; _request(op, responseExpected) is the static stub form.
     */
    public Request _request(String op)
    {
	return _get_delegate().request(this, op);
    }

    public Request _create_request(org.omg.CORBA.Context ctx, String operation,
				   NVList arg_list, NamedValue result)
    {
	return _get_delegate().create_request(this, ctx, operation, arg_list, result);
    }

    public Request _create_request(org.omg.CORBA.Context ctx, String operation,
				   NVList arg_list, NamedValue result,
				   ExceptionList ex, ContextList ctx_list)
    {
	return _get_delegate().create_request(this, ctx, operation, arg_list, result,
					      ex, ctx_list);
    }

    public InterfaceDef _get_interface()
    {
	return _get_delegate().get_interface(this);
    }

    public ImplementationDef _get_implementation()
    {
	return _get_delegate().get_implementation(this);
    }

    public org.omg.CORBA.ORB _orb()
    {
	return _get_delegate().orb(this);
    }

    public org.omg.CORBA.BOA _boa()
    {
	return _get_delegate().boa(this);
    }

    public String _object_name()
    {
	return _get_delegate().object_name(this);
    }

    public String _repository_id()
    {
	return _get_delegate().repository_id(this);
    }

    public boolean _is_local()
    {
	return _get_delegate().is_local(this);
    }

    /**
     * Derived from _is_local, so it also needs the delegate.
     */
    public boolean _is_remote()
    {
	return !_is_local();
    }

    public boolean _is_bound()
    {
	return _get_delegate().is_bound(this);
    }

    public boolean _is_persistent()
    {
	return _get_delegate().is_persistent(this);
    }

    public void _principal(Principal princ)
    {
	_get_delegate().principal(this, princ);
    }

    public Principal _principal()
    {
	return _get_delegate().principal(this);
    }

    public void _bind_options(BindOptions bindOptions)
    {
	_get_delegate().bind_options(this, bindOptions);
    }

    public BindOptions _bind_options()
    {
	return _get_delegate().bind_options(this);
    }

    public org.omg.CORBA.Object _clone()
    {
	return _get_delegate().clone(this);
    }

    public org.omg.CORBA.Object _resolve_reference(String path_to_reference)
    {
	return _get_delegate()._resolve_reference(this, path_to_reference);
    }

    /**
     * Starts a static request for the operation; arguments are written to the stream returned.
     */
    public OutputStream _request(String op, boolean responseExpected)
    {
	// responseExpected false makes the request oneway.
	return _get_delegate().request(this, op, responseExpected);
    }

    /**
     * Sends the request and returns the reply stream. For a user exception the holder gets its
     * repository id and the stream is left at the start of the exception.
     */
    public InputStream _invoke(OutputStream request, StringHolder exceptionId)
    {
	// The stream passed in must come from _request(String, boolean) on this object.
	return _get_delegate().invoke(this, request, exceptionId);
    }

    /**
     * The delegate's description, or the plain object text while no delegate is set.
     */
    public String toString()
    {
	// Must not throw even before a delegate is set, for example while logging.
	try {
	    return _get_delegate().toString(this);
	} catch (BAD_OPERATION ex) {
	    // The usual class name and hash text of Object.
	    return super.toString();
	}
    }
}
