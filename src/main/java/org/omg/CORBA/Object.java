/*
 * Declares the operations every object reference supports: type and equivalence checks, hashing,
 * duplication and release, building dynamic Request objects, and queries about location,
 * persistence, binding, principal and bind options. The Def helpers call _is_a on it with a
 * repository id when narrowing.
 */
package org.omg.CORBA;

public interface Object
{
    boolean _is_a(String repository_id /* IN */);
    boolean _is_equivalent(org.omg.CORBA.Object obj);
    boolean _non_existent();
    int _hash(int maximum /* IN */);


    org.omg.CORBA.Object _duplicate();
    void _release();
    Request _request(String op /* IN */);

    Request _create_request(Context ctx, /* IN */
			    String operation, /* IN */
			    NVList arg_list, /* IN */
			    NamedValue result); /* INOUT */

    /**
     * Extends the four-argument form with an exception list and a context list.
     */
    Request _create_request(Context ctx, /* IN */
			    String operation, /* IN */
			    NVList arg_list, /* IN */
			    NamedValue result, /* INOUT */
			    ExceptionList ex, /* IN */
			    ContextList ctx_list); /* IN */

    InterfaceDef _get_interface();
    ImplementationDef _get_implementation();

    ORB _orb();
    BOA _boa();

    String _object_name();
    String _repository_id();
    boolean _is_local();
    boolean _is_remote();
    boolean _is_bound();
    boolean _is_persistent();
    
    void _principal(Principal princ /* IN */);

    Principal _principal();
    void _bind_options(BindOptions bindOptions /* IN */);
    BindOptions _bind_options();

    Object _clone();
    Object _resolve_reference(String path_to_reference /* IN */);
}
