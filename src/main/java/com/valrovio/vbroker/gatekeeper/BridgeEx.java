package com.valrovio.vbroker.gatekeeper;

import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.IORHolder;
import com.valrovio.vbroker.interceptor.BindInterceptor;
import com.valrovio.vbroker.interceptor.ChainBindInterceptorHelper;
import com.valrovio.vbroker.interceptor.Closure;
import com.valrovio.vbroker.orb.GiopInputStream;
import com.valrovio.vbroker.orb.LocatorProfileBody;
import com.valrovio.vbroker.orb.LocatorProfileBodyHelper;
import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.OrbObject;

import org.omg.CORBA.Environment;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ObjectImpl;

/**
 * The locator of an ORB behind a gatekeeper (ORBgatekeeperIOR: an IOR, or a URL of a file
 * holding one). Object names are located by the gatekeeper. A reference that cannot be reached
 * directly (with ORBalwaysProxy: any) is replaced, once per bind, by the gatekeeper's alias for
 * it. With ORBalwaysTunnel every connection is an HTTP tunnel (UpstreamSocketEx).
 */
public class BridgeEx implements BindInterceptor, OrbObject {

    private ORB _orb;
    private AliasManager _gatekeeper;

    public void init(ORB orb, Object[] args) {
	_orb = orb;
	// Read once, at init.
	if(_orb.getBoolean("ORBalwaysTunnel"))
	    _orb.proxy(true);
	try {
	    // Only through this chain do bind and bind_failed run; a missing chain fails ORB start
	    // with INITIALIZE.
	    ChainBindInterceptorHelper.narrow(orb.resolve_initial_references("ChainBindInterceptor")).add(this);
	} catch(InvalidName ex) {
	    throw new INITIALIZE("Interceptors not installed: " + ex);
	}
    }

    /**
     * Fetches the AliasManager that ORBgatekeeperIOR names. The stub is made without a remote
     * type check, so that the gatekeeper is always reached directly.
     */
    static AliasManager gatekeeper(ORB orb) {
	String ref = orb.getString("ORBgatekeeperIOR");
	// A value starting with "IOR:" is a stringified reference; any other value is resolved as a
	// web name.
	org.omg.CORBA.Object obj = ref.startsWith("IOR:") ?
	    orb.string_to_object(ref) : orb.resolve_web_name(ref);
	_st_AliasManager gk = new _st_AliasManager();
	gk._set_delegate(((ObjectImpl)obj)._get_delegate());
	return gk;
    }

    /**
     * Fetched on first use and then kept; synchronized, so concurrent binds fetch it only once.
     */
    private synchronized AliasManager gatekeeper() {
	if(_gatekeeper == null)
	    _gatekeeper = gatekeeper(_orb);
	return _gatekeeper;
    }

    /**
     * A locator IOR (a bind by name) is located by the gatekeeper.
     */
    public boolean bind(IORHolder ior, org.omg.CORBA.Object stub, Closure closure) {
	// Only a reference with exactly one profile of this tag is handled; any other is left
	// unchanged and false is returned.
	if(ior.value.profiles.length != 1 || ior.value.profiles[0].tag != 1447645952)
	    return false;
	GiopInputStream is = _orb.newGiopInputStream(ior.value.profiles[0].profile_data);
	// The profile body is a CDR encapsulation; its first boolean sets the byte order for the rest.
	is.byteOrder(is.read_boolean());
	LocatorProfileBody bl = LocatorProfileBodyHelper.read(is);
	try {
	    // On a SystemException the holder keeps the original IOR and false is returned.
	    ior.value = gatekeeper().locate(ior.value.type_id, bl.object_name, bl.host);
	} catch(SystemException ex) {
	    return false;
	}
	return true;
    }

    /**
     * The failed reference is replaced by its alias, unless it is already one, or the
     * gatekeeper, or not located.
     */
    public boolean bind_failed(IORHolder ior, org.omg.CORBA.Object stub, Closure closure) {
	// closure.object is set only once an alias is made, so a bind that fails again is not aliased
	// a second time. The gatekeeper's own stub is never aliased, so it is always reached directly.
	if(closure.object != null || stub instanceof AliasManager ||
	   ior.value.profiles[0].tag == 1447645952)
	    return false;
	try {
	    ior.value = gatekeeper().alias(ior.value);
	} catch(SystemException ex) {
	    return false;
	}
	// Marks this bind as aliased for the test above.
	closure.object = ior.value;
	return true;
    }

    public void bind_succeeded(IOR ior, org.omg.CORBA.Object stub, Closure closure) {
	// nothing kept per bind
    }

    /**
     * A rebind is handled exactly as a first bind.
     */
    public boolean rebind(IORHolder ior, org.omg.CORBA.Object stub, Closure closure) {
	return bind(ior, stub, closure);
    }

    public boolean rebind_failed(IORHolder ior, org.omg.CORBA.Object stub, Closure closure) {
	return bind_failed(ior, stub, closure);
    }

    public void rebind_succeeded(IOR ior, org.omg.CORBA.Object stub, Closure closure) {
	// nothing kept per bind
    }

    public void exception_occurred(IOR ior, org.omg.CORBA.Object stub, Environment env,
				   Closure closure) {
	// nothing kept per bind
    }
}
