package com.valrovio.vbroker.orb;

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
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Base for pseudo-objects: most org.omg.CORBA.Object operations
 * throw BAD_OPERATION.
 */
public class PseudoObject implements org.omg.CORBA.Object
{

    private SystemException notSupported(String name) {
        return new BAD_OPERATION(name + " not supported in pseudo-objects");
    }

    public Delegate _get_delegate()
    {
        throw notSupported("_get_delegate");
    }

    public void _set_delegate(Delegate delegate)
    {
        throw notSupported("_set_delegate");
    }

    public String[] _ids()
    {
        return new String[0];
    }

    public ImplementationDef _get_implementation()
    {
        throw notSupported("_get_implementation");
    }

    public InterfaceDef _get_interface()
    {
        throw notSupported("_get_interface");
    }

    public org.omg.CORBA.Object _duplicate()
    {
        return this;
    }

    public void _release()
    {
        return;
    }

    public boolean _is_a(String repositoryIdentifier)
    {
        throw notSupported("");
    }

    public boolean _non_existent()
    {
        return false;
    }

    /**
     * This method tests whether an object reference is an equivalent
     * reference of this one.
     *
     * @param
     *   another object to be tested for identity.
     * @return
     *   true if both object references are identical, false otherwise.
     */
    public boolean _is_equivalent(org.omg.CORBA.Object reference)
    {
        if (this != reference)
           return false;
        else
           return true;
    }

    /**
     * This method returns a hash value.
     *
     * @param maximum
     *   a hash value.
     * @return
     *   a number less than the specified maximum.
     */
    public int _hash(int maximum)
    {
        return (hashCode() % maximum);
    }

    public Request _request(String operation)
    {
        throw notSupported("_request");
    }

    public Request _create_request(org.omg.CORBA.Context context, String operation,
			      NVList argumentList, NamedValue resultHolder)
    {
        throw notSupported("_create_request");
    }


    public Request _create_request(org.omg.CORBA.Context context, String operation,
                              NVList argumentList, NamedValue resultHolder,
                              ExceptionList excepList, ContextList contextList)
    {
        throw notSupported("_create_request");
    }

    public org.omg.CORBA.Object _resolve_reference(String str)
    {
        throw notSupported("_resolve_reference");
    }

    public org.omg.CORBA.ORB _orb()
    {
        throw notSupported("");
    }

    public org.omg.CORBA.BOA _boa()
    {
        throw notSupported("");
    }

    public String _object_name()
    {
        throw notSupported("_object_name");
    }


    public String _repository_id()
    {
        throw notSupported("_repository_id");
    }

    /**
     * This method tests whether an object is local.
     *
     * @return
     *   true if the object is local, false otherwise.
     */
    public boolean _is_local()
    {
        return true;
    }

    /**
     * This method tests whether an object is remote.
     *
     * @return
     *   true if the object is remote, false otherwise.
     */

    public boolean _is_remote()
    {
        return false;
    }

    public boolean _is_bound()
    {
        return true;
    }

    public boolean _is_persistent()
    {
        return false;
    }

    public Principal _principal()
    {
        throw notSupported("_principal");
    }

    public void _principal(Principal principal)
    {
        throw notSupported("_principal");
    }


    public void _bind_options(BindOptions options)
    {
        throw notSupported("_bind_options");
    }

    public BindOptions _bind_options()
    {
        throw notSupported("_bind_options");
    }

    public org.omg.CORBA.Object _clone()
    {
        return this;
    }


    public OutputStream _request(String method, boolean b)
    {
        throw notSupported("_request");
    }

    public InputStream _invoke(OutputStream o, StringHolder s)
    {
        throw notSupported("_invoke");
    }

    public InputStream _invoke(OutputStream o, StringHolder s, org.omg.CORBA.Context context, ContextList contexts)
    {
        throw notSupported("_invoke");
    }
}
