/*
 * Registers and unregisters skeletons with an object activation daemon (OAD). _getOAD finds the
 * OAD lazily and caches it. informOAD activates or deactivates a skeleton and keeps, for each
 * repository id, the object names already activated, so the same name is not activated twice.
 * Activation looks up the OAD's registration, installs a chain server interceptor factory that
 * matches the activation policy, and activates the object in the OAD. It then rewrites the
 * skeleton's IOR so its profiles include the OAD's IIOP endpoints, each carrying the skeleton's
 * object id. Deactivation removes the name from the table only when the OAD accepts it.
 */
package com.valrovio.vbroker.ds;

import com.valrovio.vbroker.Activation.NotRegistered;
import com.valrovio.vbroker.Activation.OAD;
import com.valrovio.vbroker.Activation.OADHelper;
import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.activationImpl.PerMethodServerInterceptorFactory;
import com.valrovio.vbroker.activationImpl.UnsharedServerInterceptorFactory;
import com.valrovio.vbroker.extension.CreationImplDef;
import com.valrovio.vbroker.extension.Policy;
import com.valrovio.vbroker.interceptor.ChainServerInterceptorFactory;
import com.valrovio.vbroker.interceptor.ChainServerInterceptorFactoryHelper;
import com.valrovio.vbroker.orb.Delegate;
import com.valrovio.vbroker.orb.IiopProtocol;
import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.ObjectId;
import com.valrovio.vbroker.orb.ProtocolManager;
import com.valrovio.vbroker.orb.SkeletonDelegate;

import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.Skeleton;

public class OADUser
{
    private ORB _orb;
    private OAD _oad;
    private boolean _hasLookedForOAD;
    /**
     * Maps a repository id to a Vector of object names activated successfully through this
     * instance.
     */
    private Hashtable _registeredSkels;
    /**
     * Chain interceptor factory, resolved on the first activation that finds a registration and
     * reused after that.
     */
    private ChainServerInterceptorFactory csif;
 
    private boolean debug;

    OADUser(ORB orb, boolean debug)
    {
	_orb = orb;
	_oad = null;
	_hasLookedForOAD = false;
	_registeredSkels = new Hashtable();

	this.debug = debug;
    }

    public boolean informOAD(Skeleton skeleton, String targetRepositoryId,
			     boolean fActivate)
    {
	
	OAD oad = _getOAD();
	boolean fSuccess = false;
	boolean fRegistered = false;
	Vector serverSkels = null;

	if (oad != null) {
	    // The uid is read from the ORB property OAoad_uid on every call.
	    int uid = _getActivationUID();
	    if (fActivate) {

		// In Activation mode - skip skeletons whose object name is
		// already registered under this repository id

		if (_registeredSkels.containsKey(targetRepositoryId)){
		    serverSkels = (Vector)_registeredSkels.get(targetRepositoryId);
 		    // Duplicates are matched by object name alone, so a second skeleton with the same name
 		    // and repository id is not activated.
 		    fRegistered = (serverSkels.contains(skeleton._object_name()));
		}

		if (!fRegistered) {
                    fSuccess = _activateSkel(oad, skeleton, 
					targetRepositoryId, uid);
		    if (fSuccess) { // only hang on to the reference
			                // if it is successful
			if (serverSkels == null) {
			    // The Vector is created and stored only on the first success for this repository
			    // id, so a failed activation leaves no empty entry.
			    serverSkels = new Vector();
			    _registeredSkels.put(targetRepositoryId, serverSkels);
			}
			    serverSkels.addElement(skeleton._object_name());
		    }
		}
             }
	     else { // in deactivation mode - call the deactivate on the OAD

		fSuccess = _deactivateSkel(oad, skeleton, 
					   targetRepositoryId, uid);

		if (fSuccess) {  
		    // if successful, remove it from the list of registered skels
		    if (_registeredSkels.containsKey(targetRepositoryId)){
			serverSkels = (Vector)_registeredSkels.get(targetRepositoryId);
			// A name that is not in the table is ignored; removeElement drops only the first
			// match.
			if (serverSkels.contains(skeleton._object_name()))
			    serverSkels.removeElement(skeleton._object_name());
		    }
		}
	    }
	}
	// False when no OAD is found, when the name is already registered for this repository id, or
	// when the OAD reports NotRegistered at lookup or at deactivation.
	return fSuccess;
    }
    // ACTIVATE THE OBJECT IN THE OAD
    private boolean _activateSkel(OAD oad, Skeleton skeleton, 
				  String targetRepositoryId, int uid)
    {
	CreationImplDef creationImplDef = null;	
		
	//Has this instance been registered with the OAD
	try {
	    // NotRegistered here skips everything below and leaves creationImplDef null, so the method
	    // returns false.
	    creationImplDef = oad.get_implementation(targetRepositoryId,
						     skeleton._object_name());
	    
	    if (debug) {
		System.out.println("Found registration in OAD:["+
				   targetRepositoryId + ";" + uid +
				   "policy=" + creationImplDef.activation_policy() + "]");
	    }
	
	    try {
		// Resolved once; a missing factory raises INITIALIZE, which the NotRegistered handler does
		// not catch, so it propagates out of informOAD.
		if(csif == null)
		    csif = ChainServerInterceptorFactoryHelper.narrow(_orb.resolve_initial_references("ChainServerInterceptorFactory"));
	    } catch(InvalidName invalidName) {
		System.out.println("OADUser::_activateSkel: " +
				   "Chain Interceptors are not installed");
		throw new INITIALIZE("Chain Interceptors are not installed");
	    }
	
	    // Only UNSHARED_SERVER and SERVER_PER_METHOD add an interceptor; any other policy adds
	    // none.
	    if(creationImplDef.activation_policy() == Policy.UNSHARED_SERVER) {
		// Add the server interceptor to notice when we get shutdown...
		csif.add(new UnsharedServerInterceptorFactory(_orb, skeleton));
		System.out.println("OADUser::_activateSkel: " +
				   "UnsharedServerInterceptorFactory installed");
	    } else if (creationImplDef.activation_policy() == 
		       Policy.SERVER_PER_METHOD) {
		// Add the server interceptor to disallow > 1 request
		csif.add(new PerMethodServerInterceptorFactory(_orb, debug, uid));
		System.out.println("OADUser::_activateSkel: " +
				   "PerMethodServerInterceptorFactory installed");
	    }
	
	    // Replaced by the OAD's activation result, whose policy decides the IOR layout below.
	    creationImplDef = 
		oad.boa_activate_obj(skeleton, targetRepositoryId, uid);
	
	    if (debug) 
		System.out.println("Completed registration with OAD:["+
				   targetRepositoryId + ";" + uid + "]");
	    
	    // PROPRIETARY
	    // IMPLEMENTATION PEEKING...
	    IOR oadIor = _orb.getDelegate(oad).ior(oad);
	    Delegate del = (SkeletonDelegate)_orb.getDelegate(skeleton);
	    ObjectId id = del.object_id(skeleton);

	    // One slot per OAD profile, but j counts only the IIOP ones filled; for example, three OAD
	    // profiles of which two are IIOP give j = 2 and leave the last slot null.
	    TaggedProfile[] oadToServerProfiles =
		new TaggedProfile[oadIor.profiles.length];
	    int j = 0;
	    for(int i=0; i<oadIor.profiles.length; i++) {
		ProtocolManager.Protocol protocol = 
		    _orb.protocolManager().getProtocol(oadIor.profiles[i]);
		if(protocol instanceof IiopProtocol) {
		    IiopProtocol iiopProtocol = (IiopProtocol)protocol;
		    ProfileBody pbody = 
			iiopProtocol.profileBody(oadIor.profiles[i]);
		    // Keeps the OAD's host and port but puts in the skeleton's object id, so a client that
		    // reaches the OAD names this object.
		    pbody. object_key = id.bytes();
		    oadToServerProfiles[j++] = iiopProtocol.taggedProfile(pbody);
		}
	    }
	    IOR newIor = new IOR();
	    IOR ior = del.ior(skeleton);
	
	    // SHARED_SERVER keeps the skeleton's own profiles first and appends the OAD-derived ones;
	    // for example, one own and two derived give three profiles.
	    if(creationImplDef.activation_policy() == Policy.SHARED_SERVER) {
		newIor.profiles = new TaggedProfile[ior.profiles.length + j];
		int profile_i = 0;
		for(int i=0; i<ior.profiles.length; i++)
		    newIor.profiles[profile_i++] = ior.profiles[i];
		for(int i=0; i<j; i++)
		    newIor.profiles[profile_i++] = oadToServerProfiles[i];
	    } else if(j != oadToServerProfiles.length){
		newIor.profiles = new TaggedProfile[j];
		for(int i=0; i<j; i++)
		    newIor.profiles[i] = oadToServerProfiles[i];
	    }else
		newIor.profiles = oadToServerProfiles;
	    newIor.type_id = del.repository_id(skeleton);
	    // The rebuilt IOR replaces the skeleton's own, with the skeleton's repository id as its
	    // type_id.
	    del.ior(skeleton, newIor);
	} catch (NotRegistered notRegistered) {
	    // not registered - ignore it
	}
	    
	if (creationImplDef == null)
	    return false;
	return true;
    }
    private boolean _deactivateSkel(OAD oad, Skeleton skeleton, 
				    String targetRepositoryId, int uid)
    {
	boolean fSuccess = false;
	try {
	    oad.boa_deactivate_obj(skeleton, targetRepositoryId, uid);
	    fSuccess = true;
	} catch (NotRegistered notRegistered) {
	    fSuccess = false;
	}
	return fSuccess;
    }
	
    private int _getActivationUID()
    {
	return _orb.getInt("OAoad_uid");
    }

    // DETERMINE THE OAD TO BE ACTIVATED WITH.
    //
    //   "OAactivateIOR":   the IOR of the OAD you wish to use;
    //                      if not set, the OAD on the local host is bound.
    //   "OAoadLocateAlways": look again on every call while no OAD is found.
    //
    private OAD _getOAD()
    {
	if (debug) 
	    System.out.println("GettingOAD:["+ (_oad == null) +"]");
	if (_oad == null)
	{
	    if (!_hasLookedForOAD ||
		_orb.getBoolean("OAoadLocateAlways")){
		// A SystemException from bind or narrow is swallowed and leaves _oad null.
		try {
		    String iorString = _orb.getString("OAactivateIOR");
		    if(iorString == null) {
			_oad = OADHelper.bind(_orb, null, 
					      _orb.getLocalHost(),
					      null);
		    } else {
			if (debug) 
			    System.out.println("Converting IOR to OAD [" +
					       iorString + "]");
			_oad = OADHelper.narrow(_orb.string_to_object(iorString));
		    }
		} catch (SystemException ex) {
		}
	    }
	    // Set even after a failed lookup, so a missing OAD is not searched for again unless
	    // OAoadLocateAlways is set; a found OAD is returned from the cache on every later call.
	    _hasLookedForOAD = true;
	}
	if (debug) 
	    System.out.println("GotOAD:["+ (_oad != null) +"]");
			
	return _oad;
    }
}
