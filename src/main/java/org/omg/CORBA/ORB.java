/*
 * Abstract base for an object request broker. The static init overloads pick an implementation
 * class name from applet parameters, a Properties object, system properties or a built-in default.
 * They instantiate that class reflectively through create and pass it its configuration through
 * one of the two abstract set_parameters methods. One shared instance is kept in a volatile field
 * that is guarded by SYNCHRONIZER: init() creates it lazily, and the first init(String[],
 * Properties) call fills it if it is still empty. Subclasses supply the abstract stringification,
 * list, request and TypeCode factories, while the remaining concrete operations throw
 * BAD_OPERATION until they are overridden.
 */
package org.omg.CORBA;

import java.applet.Applet;
import java.util.Properties;

import org.omg.CORBA.DynAnyPackage.InconsistentTypeCode;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class ORB
{
    /**
     * Key looked up in Properties, applet parameters or system properties to choose the class that
     * init(args, props) and init(Applet, props) instantiate; the singleton key below is read only
     * by init().
     */
    private static final String DEFAULT_ORB_KEY = "org.omg.CORBA.ORBClass";
    private static final String DEFAULT_ORB_SINGLETON_KEY = "org.omg.CORBA.ORBSingletonClass";
    /**
     * Fallback class names used when no key is set; both defaults name the same class.
     */
    private static final String DEFAULT_ORB_VALUE = "com.valrovio.vbroker.orb.ORB";
    private static final String DEFAULT_ORB_SINGLETON_VALUE = "com.valrovio.vbroker.orb.ORB";

    /**
     * Lock object guarding every write to _singleton_orb.
     */
    private static final java.lang.Object SYNCHRONIZER = new java.lang.Object();
    private static volatile ORB _singleton_orb;

    /**
     * Resolves this class by name through loadClass and also stores it in orbClass;
     * getSystemProperty asks it for its class loader.
     */
    private static Class _thisClass = (ORB.orbClass != null)?ORB.orbClass:(ORB.orbClass = loadClass("org.omg.CORBA.ORB"));

    /**
     * Has no initializer, so static initialization, which runs in textual order, keeps the value
     * the line above stored; an explicit "= null" here would overwrite it.
     */
    static Class orbClass;

    private static String getSystemProperty(final String key, final String defaultValue)
    {
		// System properties are only consulted when loaded by the bootstrap class loader
		if(_thisClass.getClassLoader() == null)
		{
			try
			{
			    // A SecurityException or any other Exception from the lookup falls back to the
			    // default.
			    return System.getProperty(key, defaultValue);
			} catch(Exception ex)
			{
				return defaultValue;
			}
		}
		// Classes defined by any non-bootstrap loader skip system properties entirely.
		return defaultValue;
    }
    /**
     * Lazily creates the process-wide singleton with double-checked locking on the volatile field;
     * it is published only once configured.
     */
    public static ORB init()
    {
	if(_singleton_orb == null)
	{
	    synchronized(SYNCHRONIZER)
	    {
		if(_singleton_orb == null)
		{
		    // set_parameters gets null arguments and null properties here, so implementations have
		    // to accept both.
		    ORB orb = create(getSystemProperty(DEFAULT_ORB_SINGLETON_KEY, DEFAULT_ORB_SINGLETON_VALUE));
		    orb.set_parameters((String[])null, null);
		    _singleton_orb = orb;
		}
	    }
	}
	return _singleton_orb;
    }

    public static ORB init(String[] args, Properties props)
    {
	// Lookup order is the props entry, then the system property, then DEFAULT_ORB_VALUE; for
	// example, with props null and no system property visible, the default class is created.
	String orbClass = null;

	if (props != null)
	    orbClass = props.getProperty(DEFAULT_ORB_KEY);

	if (orbClass == null)
		orbClass = getSystemProperty(DEFAULT_ORB_KEY, DEFAULT_ORB_VALUE);

	// Created and configured outside the lock, so concurrent callers each get their own instance.
	ORB orb = create(orbClass);
	orb.set_parameters(args, props);

	// Only the first instance to arrive while no singleton exists is stored; after that, init()
	// returns this instance, configured with these args and props, instead of one built from the
	// singleton key.
	synchronized (SYNCHRONIZER)
	{
	    if (_singleton_orb == null)
		_singleton_orb = orb;
	}
	// The caller's own instance is returned even when it did not become the singleton.
	return orb;
    }

    public static ORB init(Applet app)
    {
	return init(app,null);
    }

    public static ORB init(Applet app, Properties props)
    {
	// app must be non-null. The applet parameter wins over props, then the default applies; system
	// properties are not consulted and the singleton is left untouched.
	String orbClass = app.getParameter(DEFAULT_ORB_KEY);

        if(orbClass == null && props != null)
	{
	    orbClass = props.getProperty(DEFAULT_ORB_KEY);
	}

	if(orbClass == null)
	    orbClass = DEFAULT_ORB_VALUE;

	ORB orb = create(orbClass);
	orb.set_parameters(app, props);
	return orb;
    }

    /**
     * Receives the init arguments before the instance is published; when called from init() both
     * are null.
     */
    protected abstract void set_parameters (String args[], Properties props);
    protected abstract void set_parameters (Applet app, Properties props);

    private static ORB create(String orbClass)
    {
	try
	{
	    // Any Exception, such as ClassNotFoundException, a ClassCastException from the cast or one
	    // thrown by the no-argument constructor, becomes INITIALIZE carrying the class name and
	    // the cause's text.
	    Class c = Class.forName(orbClass);
	    return (ORB)c.newInstance();
	}
	catch(Exception ex)
	{
	    throw new INITIALIZE("Could not instantiate ORB implementation: "
				 + orbClass + ": " + ex.toString());
	}
    }


    /**
     * Builds, but does not throw, the exception; callers write "throw notSupported(...)" so the
     * compiler sees the method end.
     */
    private SystemException notSupported(String operation)
    {
	return new BAD_OPERATION("Operation org.omg.CORBA.ORB." + operation +
				 " not supported");
    }

    /**
     * This and every other non-static concrete operation in the class throws the BAD_OPERATION
     * built by notSupported until a subclass overrides it.
     */
    public BOA BOA_init()
    {
	throw notSupported("BOA_init");
    }

    public BOA BOA_init(String boaId, java.util.Properties props)
    {
	throw notSupported("BOA_init");
    }

    public abstract org.omg.CORBA.Object string_to_object(String str /* IN */);
    public abstract String object_to_string(org.omg.CORBA.Object obj /* IN */);

    public abstract NVList create_list(int count /* IN */);

    public abstract NVList create_operation_list(OperationDef oper /* IN */);

    public abstract NamedValue create_named_value(String s /* IN */,
						  Any any /* IN */,
						  int flags /* IN */);

    public abstract ExceptionList create_exception_list();

    public abstract ContextList create_context_list();

    public abstract Context get_default_context();

    public abstract Environment create_environment();

    public abstract void send_multiple_requests_oneway(Request req[]);

    public abstract void send_multiple_requests_deferred(Request req[]);

    public abstract boolean poll_next_response();

    public abstract Request get_next_response() throws WrongTransaction;

    public abstract String[] list_initial_services();

    public abstract org.omg.CORBA.Object resolve_initial_references(String id) throws
	InvalidName;

    public abstract TypeCode get_primitive_tc(TCKind tck /* IN */);
    public abstract 
	TypeCode create_struct_tc(String id /* IN */,
				  String name /* IN */,
				  StructMember[] members /* IN */);

    public TypeCode create_estruct_tc(String id, String name, 
				      TypeCode pkg, StructMember[] members)
    {
	throw notSupported("create_estruct_tc");
    }

    public abstract 
	TypeCode create_union_tc(String id /* IN */,
				 String name /* IN */,
				 TypeCode discriminator_type /* IN */,
				 UnionMember[] members /* IN */);

    public abstract 
     	TypeCode create_enum_tc(String id /* IN */,
				String name /* IN */,
				String[] members /* IN */);

    public abstract 
	TypeCode create_alias_tc(String id /* IN */,
				 String name /* IN */,
				 TypeCode original_type /* IN */);

    public abstract
	TypeCode create_exception_tc(String id /* IN */,
				     String name /* IN */,
				     StructMember[] members /* IN */);

    public abstract TypeCode create_interface_tc(String id /* IN */,
					String name /* IN */);

    public abstract TypeCode create_string_tc(int bound /* IN */);

    public abstract TypeCode create_wstring_tc(int bound /* IN */);

    public abstract
	TypeCode create_sequence_tc(int bound /* IN */,
				    TypeCode element_type /* IN */);

    public abstract 
	TypeCode create_recursive_sequence_tc(int bound /* IN */,
					      int offset /* IN */);

    public abstract 
	TypeCode create_array_tc(int length /* IN */,
				     TypeCode element_type /* IN */);

    public Current get_current()
    {
	throw notSupported("get_current");
    }

    public Principal default_principal()
    {
	throw notSupported("default_principal");
    }
	
    public void default_principal(Principal principal)
    {
	throw notSupported("default_principal");
    }
	
    public BindOptions default_bind_options()
    {
	throw notSupported("default_bind_options");
    }

    public void default_bind_options(BindOptions bind_options)
    {
	throw notSupported("default_bind_options");
    }

    public abstract OutputStream create_output_stream();

    public abstract Any create_any();
	
    public abstract void connect(Object object);
	
    public void connect(Object obj /* IN */,
			BOA boa[] /* IN */)
    {
	throw notSupported("connect");
    }

    public abstract void disconnect(Object object);
    public Context create_context(InputStream in)
    {
	throw notSupported("create_context");
    }

    /**
     * The Def helper classes route their bind overloads here, so those calls fail with
     * BAD_OPERATION unless the ORB subclass overrides this method.
     */
    public Object bind(String repId,
		       String hostname,
		       String addr,
		       BindOptions bindopt)
    {
	throw notSupported("bind");
    }

    public void shutdown()
    {
	throw notSupported("shutdown");
    }

    public DynAny create_dyn_any(Any any)
    {
	throw notSupported("create_dyn_any");
    }

    public DynAny create_basic_dyn_any(TypeCode type)
	throws InconsistentTypeCode
    {
	throw notSupported("create_basic_dyn_any");
    }

    public DynStruct create_dyn_struct(TypeCode type)
	throws InconsistentTypeCode
    {
	throw notSupported("create_dyn_struct");
    }

    public DynSequence create_dyn_sequence(TypeCode type)
	throws InconsistentTypeCode
    {
	throw notSupported("create_dyn_sequence");
    }

    public DynArray create_dyn_array(TypeCode type)
	throws InconsistentTypeCode
    {
	throw notSupported("create_dyn_array");
    }

    public DynUnion create_dyn_union(TypeCode type)
	throws InconsistentTypeCode
    {
	throw notSupported("create_dyn_union");
    }

    public DynEnum create_dyn_enum(TypeCode type)
	throws InconsistentTypeCode
    {
	throw notSupported("create_dyn_enum");
    }

    // Loads a class by name, turning a missing class into an error
    static Class loadClass(String className)
    {
		try
		{
			// Converting the checked ClassNotFoundException to an Error lets this method run in a
			// static field initializer, where checked exceptions are not allowed; the original
			// message is kept.
			return Class.forName(className);
		} catch (ClassNotFoundException cfne)
		{
			throw new NoClassDefFoundError(cfne.getMessage());
		}
    }
}
