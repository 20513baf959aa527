package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.CONV_FRAME.CodeSetComponent;
import com.valrovio.vbroker.CONV_FRAME.CodeSetComponentInfo;
import com.valrovio.vbroker.CONV_FRAME.CodeSetComponentInfoHelper;
import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.MultipleComponentProfileHelper;
import com.valrovio.vbroker.IOP.TaggedComponent;
import com.valrovio.vbroker.IOP.TaggedProfile;

import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BindOptions;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.Principal;
import org.omg.CORBA.Request;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Skeleton;

/**
 * Server-side delegate for one skeleton instance. It dispatches incoming operations and builds the
 * object's IOR on demand.
 */
class SkeletonDelegateImpl extends SkeletonDelegate {
    private ORB _orb;
    private String _objectName;
    private boolean _isPersistent;
    private ObjectId _oid;
    private KeyId _kid;
    private volatile IOR _ior;
    private MethodPointer _previousMethod;

    // Adapters associated with this object
    private Vector _adapters = new Vector();

    /**
     * data holds the skeleton and then its ObjectId, in that order.
     */
    public void init(ORB orb, Object[] data) {
	_orb = orb;

	// <arg name="impl" mode="in" type="Skeleton" />
	Skeleton impl = (Skeleton) data[0];

	// <arg name="oid" mode="in" type="ObjectId" />
	_oid = (ObjectId) data[1];

	/**
	 * The dispatch table is built once per repository id and shared
	 * by all instances of the skeleton.
	 */
	String repId = impl._ids()[0];

	// With no method table, no dispatch table is registered and execute falls back on its name
	// rules.
	MethodPointer[] methods = impl._methods();
	if (methods == null) {
	    return;
	}

	// Locking the ORB lets only one instance build the table for a repository id. The first
	// instance's methods are kept for all later ones.
	synchronized (orb) {
	    Hashtable jumpTable = (Hashtable) orb.dispatchTables().get(repId);
	    if (jumpTable == null) {
		// An empty method list gets a Hashtable with the default capacity.
		if (methods.length > 0) {
		    jumpTable = new Hashtable(methods.length);
		} else {
		    jumpTable = new Hashtable();
		}
		for (int i = 0; i < methods.length; i++) {
		    MethodPointer mp = methods[i];
		    jumpTable.put(mp.method_name, mp);
		    if (orb.debug) {
			orb.println("Adding: " + mp.method_name + " for " +repId);
		    }
		}
		orb.dispatchTables().put(repId, jumpTable);
	    }
	}
    }

    /**
     * Returns the object id for the passed object reference
     */
    public ObjectId object_id(org.omg.CORBA.Object obj) {
	return _oid;
    }

    /**
     * Returns the key id for the passed object reference
     */
    public KeyId key_id(org.omg.CORBA.Object obj) {
	// Double-checked lazy creation, so only one KeyId is made per object.
	if (_kid == null) {
	    synchronized (this) {
		if (_kid == null) {
		    _kid = new KeyId(orb());
		}
	    }
	}
	return _kid;
    }

    /**
     * Return the repository id for this object.
     */
    public String repository_id(org.omg.CORBA.Object obj) {
	// The first entry of _ids() is taken as the object's repository id.
	return ((org.omg.CORBA.portable.ObjectImpl) obj)._ids()[0];
    }

    /**
     * Returns true if the object is associated with an object
     * using the deprecated bind()/unbind() methods
     */
    public boolean is_bound(org.omg.CORBA.Object obj) {
	// always true for skeletons
	return true;
    }

    /**
     * Returns the principal associated with the passed object reference
     */
    public Principal principal(org.omg.CORBA.Object obj) {
	// identify the BOA associated with this object
	org.omg.CORBA.BOA boa = boa(obj);

	return boa.get_principal(obj);
    }

    /**
     * Sets the principal associated with the passed object reference
     */
    public void principal(org.omg.CORBA.Object obj, Principal princ) {
    }

    /**
     * Returns the BOA associated with the passed object reference
     */
    public org.omg.CORBA.BOA boa(org.omg.CORBA.Object obj) {
	// We're already running inside some thread.
	// We want to know which BOA we are being called through
	// for the current operation so we can return the correct
	// Principal.
	ThreadLocal local = _orb.getThreadLocalObject("com.valrovio.vbroker.orb.ServerThreadInfo");
	// During a dispatched call the thread carries the adapter serving it, which supplies the
	// matching Principal. Elsewhere the ORB's default BOA is used.
	if ((local instanceof ServerThreadInfo)) {
	    return ((ServerThreadInfo)local).adapter;
	} else {
	    return _orb.boa();
	}
    }

    /**
     * Returns the BindOptions associated with the passed object reference
     */
    public BindOptions bind_options(org.omg.CORBA.Object obj) {
	// deprecated, not supported
	return null;
    }

    /**
     * Sets the <code>BindOptions</code> for the passed object.
     */
    public void bind_options(org.omg.CORBA.Object obj, BindOptions bo) {
	// deprecated, not supported
    }

    /**
     * Executes the operation named in the request header on the passed
     * skeleton.
     */
    public boolean execute (Skeleton skel, RequestHeader hdr, InputStream in, OutputStream out) throws LocationForwardException {
	String methodName = hdr.operation;

	// check cache first, this is inlined here in order to have
	// fast method execution

	MethodPointer mptr = _previousMethod;
	// A one-entry cache of the last method. It is read into a local once, so a concurrent update
	// cannot change it between the name check and the call.
	if (mptr != null) {
	    if (mptr.method_name.equals(methodName)) {
		return skel._execute(mptr, in, out);
	    }
	}

	// now lookup the jump table
	Hashtable jumpTable = (Hashtable) orb().dispatchTables().get(repository_id(skel));

	mptr = null;
	if (jumpTable == null) {
	    // With no table, ordinary names and _get_/_set_ attribute accessors get a pointer with
	    // both indices -1 and are left to the skeleton. Other underscore names fall through to the
	    // built-ins below.
	    if (!methodName.startsWith("_") || (methodName.startsWith("_get_")) || (methodName.startsWith("_set_"))) {
		mptr = new MethodPointer(methodName, -1, -1);
	    }
	} else {
	    mptr = (MethodPointer)jumpTable.get(methodName);
	}

	if (_orb.debug) {
	    _orb.println(skel + "." + methodName + " -> " + mptr);
	}

	if (mptr != null) {
	    // cache the method pointer
	    _previousMethod = mptr;
	    return skel._execute(mptr, in, out);
	}

	// Built-in operations are reached only when no method pointer was found.
	if (methodName.equals("_resolve_reference")) {
	    String ref = in.read_string();
	    org.omg.CORBA.Object result = skel._resolve_reference(ref);
	    out.write_Object(result);
	} else if (methodName.equals("_is_a")) {
	    String typeName = in.read_string();
	    boolean result = skel._is_a(typeName);
	    out.write_boolean(result);
	} else if (methodName.equals("_non_existent")) {
	    boolean result = skel._non_existent();
	    out.write_boolean(result);
	} else if (methodName.equals("_interface")) {
	    org.omg.CORBA.Object result = skel._get_interface();
	    out.write_Object(result);
	} else if (methodName.equals("__bind") || methodName.equals("__unbind")) {
	    // deprecated, nothing to do
	} else {
	    // Any name that is neither mapped nor built in is rejected.
	    throw new BAD_OPERATION();
	}
	return false;
    }

    /**
     * Clones the passed object reference.
     */
    public org.omg.CORBA.Object clone(org.omg.CORBA.Object obj) {
	return obj;
    }

    /**
     * Returns false; a skeleton always exists.
     */
    public boolean non_existent(org.omg.CORBA.Object obj) {
	return false;
    }

    /*
     * private accessor method for orb
     */
    private ORB orb() {
	if (_orb == null) {
	    throw new INITIALIZE("The implementation is not ready");
	} else {
	    return _orb;
	}
    }

    /**
     * Returns the orb associated with the passed object reference.
     */
    public org.omg.CORBA.ORB orb(org.omg.CORBA.Object obj) {
	return orb();
    }

    /**
     * Adds an adapter to the list of adapters associated with the object.
     */
    public void addAdapter(Adapter adapter) {
	_adapters.addElement(adapter);
    }

    /**
     * Removes an adapter from the list of adapters associated with the object.
     */
    public void removeAdapter(Adapter adapter) {
	_adapters.removeElement(adapter);
    }

    /**
     * Sets the <code>IOR</code> for the passed object.
     */
    public void ior(org.omg.CORBA.Object obj, IOR ior) {
	if (_orb.debug) {
	    _orb.println("Skeleton._setIor: " + ior);
	}
	_ior = ior;
    }

    /**
     * Replaces the last IOR profile with a multiple-components profile. That profile holds one
     * tagged component whose body is an encapsulated CodeSetComponentInfo.
     */
    private void setCodeSet(IOR ior) {
	// Have to insert a TAG_MULTIPLE_COMPONENTS tagged component
	// Get the codeSetComponent as an encapsulation, stick it in
	// a tagged component and then use that to make a
	// multicomponent object for the last profile in the list

	GiopOutputStream mcout = _orb.newGiopOutputStream();
	// An encapsulation starts with a byte-order flag; false means big-endian.
	mcout.byteOrder(false);
	mcout.write_boolean(false);
	CodeSetComponentInfoHelper.write(mcout, new CodeSetComponentInfo(
		new CodeSetComponent(0, new int[0]),
		new CodeSetComponent(65801, new int[0])));
	TaggedComponent[] components = new TaggedComponent[1];
	components[0] = new TaggedComponent(1, mcout.toByteArray());
	// Rewinding reuses the stream for the outer encapsulation. Without it, the profile would also
	// contain the inner bytes.
	mcout.offset(0);
	mcout.write_boolean(false);
	MultipleComponentProfileHelper.write(mcout, components);

	// Writes into the extra slot that ior() reserves when wide-char data is used.
	ior.profiles[ior.profiles.length - 1] = new TaggedProfile(1, mcout.toByteArray());
    }

    /**
     * Returns the <code>IOR</code> for the passed object.
     */
    public IOR ior(org.omg.CORBA.Object obj) {
	// Built once under double-checked locking and cached; adapters added afterwards are not
	// reflected.
	if (_ior == null) {
	    synchronized (this) {
		if (_ior == null) {
		    boolean isWCharData = false;
		    try {
			// Objects that are not skeletons, and skeletons without _usesWChar
			// (NoSuchMethodError), are treated as using wide chars.
			if (obj instanceof Skeleton) {
			    if (((Skeleton)obj)._usesWChar()) {
				isWCharData = true;
			    }
			} else {
			    isWCharData = true;
			}
		    } catch (java.lang.NoSuchMethodError ex) {
			isWCharData = true;
		    }
		    IOR ior = new IOR();
		    ior.type_id = repository_id(obj);

		    // One profile per adapter, plus one slot for the code-set profile. For example, 2
		    // adapters with wide chars give 3 profiles.
		    int size =  _adapters.size();
		    if (isWCharData) {
			size++;
		    }

		    ior.profiles = new TaggedProfile[size];
		    for (int i = 0; i < _adapters.size(); i++) {
			Adapter adapter = (Adapter) _adapters.elementAt(i);
			TaggedProfile profile = adapter.profile(object_id(obj));

			ior.profiles[i] = profile;
		    }
		    if (isWCharData) {
			setCodeSet(ior);
		    }
		    _ior = ior;
		}
	    }
	}
	return _ior;
    }

    /**
     * DII is not supported on skeletons; always throws.
     */
    public Request create_request(org.omg.CORBA.Object obj, org.omg.CORBA.Context ctx, String operation, NVList args, NamedValue resultDesc, ExceptionList excDesc, ContextList ctxDesc) {
	throw new BAD_OPERATION("Cannot do DII on skeletons");
    }

    /**
     * Gets the <code>InterfaceDef</code> object from the repository
     * which is associated with this object.
     */
    public InterfaceDef get_interface(org.omg.CORBA.Object obj) {
	return orb().get_interface(repository_id(obj));
    }

    public boolean invoke(DynamicImplementation impl, MethodPointer mptr, InputStream in, OutputStream out) {
	ORB orb = orb();
	// Each call makes a new ServerRequest from the ORB.
	ServerRequest request = (ServerRequest)orb.create(ORB.Class_ServerRequest);
	return request.invoke(impl, mptr, in, out);
    }

    public String toString(org.omg.CORBA.Object obj) {
	String s = obj.getClass().getName() + "[Server,oid=" + _oid;
	if (_orb.debug) {
	    // In debug mode this forces the lazy key id and IOR to be created.
	    s += ",keyId=" + key_id(obj) + ",ior=" + ior(obj);
	}

	s += "]";
	return s;
    }
}
