package com.valrovio.vbroker.orb;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Request;
import org.omg.CORBA.portable.Skeleton;

/**
 * Extend this abstract base class to create your own
 * portable stub delegate.
 */

public abstract class DelegateImpl extends Delegate implements OrbObject {

    /**
     * Implement abstract method
     *
     * @return an instance of the initial service
     */

    public org.omg.CORBA.Object _resolve_reference(org.omg.CORBA.Object obj,
                                          String identifier) {
		ORB orb = (ORB)orb(obj);

		try {
			return orb.resolve_initial_references(identifier);
		} catch (InvalidName ex) {
			// InvalidName is a checked exception that this method does not declare, so it is
			// turned into the INITIALIZE system exception.
			throw new INITIALIZE(identifier+": not installed.");
		}
    }

    /**
     * Implement abstract method
     *
     * @return the boa of the object's ORB
     */

    public org.omg.CORBA.BOA boa(org.omg.CORBA.Object obj) {
		return ((ORB)orb(obj)).boa();
    }

    /**
     * Implement abstract method
     *
     * @return the duplicate reference to an object
     */

    public org.omg.CORBA.Object duplicate(org.omg.CORBA.Object obj) {
		// No reference counting: duplicate returns the same reference and release does nothing.
		return obj;
    }

    /**
     * Implement abstract method
     *
     * Release an object reference. The client can call this
     * method to dicate that no more calls on this object
     * reference will be made in the near future.
     */

    public void release(org.omg.CORBA.Object obj) {
    }

    /**
     * Implement abstract method
     *
     * @return if the object persists between instances of the server, process
     */

    public boolean is_persistent(org.omg.CORBA.Object obj) {
		return (object_id(obj)).isPersistent();
    }


    /**
     * Implement abstract method
     *
     * @return the name of the server which implements this object
     */

    public String object_name(org.omg.CORBA.Object obj) {
		return (object_id(obj)).objectName();
    }

	public boolean is_a(org.omg.CORBA.Object obj,
	                    String repository_id) {
		// Fast path on the object's own repository id; it returns without the debug log below.
		if (repository_id.equals(repository_id(obj)))
			return true;

		// The reference must be an ObjectImpl, or this cast throws ClassCastException.
		String [] ids = ((org.omg.CORBA.portable.ObjectImpl)obj)._ids(); 
		boolean is_a = false;
		for (int i = 0; i < ids.length; i++) {
				if (repository_id.equals(ids[i])) {
						is_a = true;
						break;
				}
		}

		ORB orb = (ORB)orb(obj);
		if (orb.debug)
			orb.println(obj+"._is_a("+repository_id+") -> "+is_a);

		return is_a;
	}

    /**
     * Implement abstract method
     *
     * @return True if the object is a Skeleton.
     */
    public boolean is_local(org.omg.CORBA.Object obj) {
		return (obj instanceof Skeleton) ? (true) : (false);
    }

    /**
     * Implement abstract method
     *
     * return a hash number based on the value of maximum
     */

    public int hash(org.omg.CORBA.Object obj, int maximum) {
		// A maximum of 0 means Integer.MAX_VALUE. With a positive maximum the result is in
		// 0..maximum-1; for example, hashCode -7 with maximum 5 gives -7 % 5 = -2, so 2.
		return Math.abs(obj.hashCode() % ((maximum == 0) ? (Integer.MAX_VALUE) : (maximum)));
    }

    /**
     * Implement abstract method
     *
     * @param operation The string name of the method that this
     * request will refer to. Used by to find an OperationDef.
     */

    public Request request(org.omg.CORBA.Object obj,
               String operation) {
		// Context, argument list, result and the last two arguments are all left null.
		return create_request(obj, null, operation, null, null, null, null);
    }

    /**
     * Implement abstract method
     *
     * @param ctx is org.omg.CORBA.Context. Can be <CODE>null</CODE>.
     * @param operation The string name of the method that this
     * request will refer to. Used by to find an OperationDef.
     * @param args org.omg.CORBA.NVList pre-filled with argument values
     * @param result org.omg.CORBA.NamedValue to receive the result
     *
     * @return a Request object which may later be invoked
     */

    public Request 	create_request(org.omg.CORBA.Object obj,
                   org.omg.CORBA.Context ctx,
                   String operation,
                   NVList args,
                   NamedValue result) {
        return create_request(obj, ctx, operation, args, result, null, null);
    }


    /**
     * @duplicates org.omg.CORBA.Object.get_implementation
     *
     * @return the object implementation definition.
     */

    public org.omg.CORBA.ImplementationDef get_implementation(org.omg.CORBA.Object obj) {
	// unimplemented
	throw new org.omg.CORBA.INTERNAL();
    }

    /**
     * @duplicates org.omg.CORBA.Object.is_equivalent
     *
     *
     * @return True if 2 object references are equivalent.
     * The function returns True if the object reference
     * are for the same object within the same process.
     * It is most useful to find out if 2 object
     * references are identical.
     */

    public boolean is_equivalent(org.omg.CORBA.Object obj, org.omg.CORBA.Object other) {
	// Identity is checked first, so a Skeleton still equals itself before the Skeleton checks
	// below reject it.
	if (other == obj)
	    return true;
	
	if (other == null)
	    return false;
	
	// A Skeleton is only equivalent to the identical reference
	if (obj instanceof Skeleton)
	    return false;
	
	if (other instanceof Skeleton)
	    return false;
	
	ORB orb = (ORB)orb(obj);
	// Two references are equivalent when the ORB stringifies them to the same text.
	String objString = orb.object_to_string(obj);
	String otherString = orb.object_to_string(other);
	return objString.equals(otherString);
    }

	/**
	 * Called with the owning ORB and optional arguments after construction.
	 */
	public abstract void init(ORB orb, Object args[]);

}
