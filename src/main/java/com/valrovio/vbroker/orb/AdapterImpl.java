/*
 * Holds the server-side adapter logic that subclasses share: it takes incoming connections,
 * registers and removes servant skeletons, and resolves object ids back to skeletons. Each
 * accepted connection gets a Dispatcher from createDispatcher and is tracked in _connections.
 * newConnection caps their number, collect deactivates idle ones, and shutdown deactivates all of
 * them and wakes threads blocked in impl_is_ready. Skeletons are kept in _skeletons; persistent
 * ones are also indexed in _typeIds by repository id and object name. Service skeletons are
 * activated on demand by getSkeleton(ObjectId). init must run before listen or obj_is_ready, since
 * both dereference _orb.
 */
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.extension.ActivationImplDefImpl;
import com.valrovio.vbroker.extension.Activator;
import com.valrovio.vbroker.util.PropertyManager;

import java.lang.reflect.Method;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Vector;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.Principal;
import org.omg.CORBA.portable.Skeleton;

/**
 * This is an abstract base class which implements the common
 * part of the adapter functionality.

 */

public abstract class AdapterImpl extends Adapter
    implements GarbageCollector.Collectable, Observer
{

    protected ORB _orb;
    protected Properties _properties;
    protected PropertyManager _propertiesManager;

    public PropertyManager getPropertyManager() { 
	return _propertiesManager;
    }
    /**
     * Collectable Interface.
     * Clean up for idle server connections
     **/

    public void collect (long currentTime)
    {
	// An idle time of zero turns idle reaping off; otherwise the value is in milliseconds, as set
	// by idleConnection.
	if (_connectionIdleTime == 0) { return; }

        // Iterates over a clone so the vector can change during the loop, for example through
        // dispatcherCompleted, without disturbing the enumeration.
        Enumeration en = ((Vector)_connections.clone()).elements();

        // Example: currentTime 100000 and idle time 30000 give 70000, so dispatchers last used
        // before that time are asked to deactivate.
        long obsolete = currentTime - _connectionIdleTime;

        while (en.hasMoreElements()) {
            Dispatcher dispatcher = (Dispatcher) en.nextElement();

            dispatcher.deactivateIfNotUsedSince(obsolete);
        }
    }

    /**
     * Returns null after shutdown. It also returns null, and closes the connection, when the cap
     * is reached and no aged connection can be detached.
     */
    public synchronized Dispatcher newConnection (Connection connection)
    {
	if (_shutdown) { return null; }

        // A cap of zero means unlimited, and an aged connection is only evicted when the cap is
        // already reached.
        if (_maxConnections != 0 &&
            _connections.size() >= _maxConnections &&
            !detachAgedConnection()) {
            connection.close();
            return null;
        } else {
    	    Dispatcher d = createDispatcher(connection);
	    _connections.addElement(d);
	    // The dispatcher is added to _connections before it is activated, so collect and shutdown
	    // can already see it.
	    d.activate();
	    return d;
        }
    }

    public abstract Dispatcher createDispatcher(Connection connection);

    public synchronized void dispatcherCompleted(Dispatcher d)
    {
	_connections.removeElement(d);
    }

    /**
     * Finds the least recently used dispatcher and deactivates it, returning false when there is
     * none. Each dispatcher that holdIfNotUsedSince accepts against the current oldest time
     * becomes the candidate, and the previous candidate is reactivated. Example: lastUsed values
     * 50, 30 and 40 make 50 the candidate, then 30 (reactivating 50), while 40 is not accepted
     * against 30.
     */
    public boolean detachAgedConnection()
    {
        Dispatcher aged = null;
        long oldest = Long.MAX_VALUE;

        synchronized (this) {
            Enumeration en = _connections.elements();

            while (en.hasMoreElements()) {
                Dispatcher d = (Dispatcher) en.nextElement();

                if (d.holdIfNotUsedSince(oldest)) {
                    oldest = d.lastUsed();

                    if (aged != null) { aged.activate(); }

                    aged = d;
                }
            }

            if (aged == null) { return false; }
        }

        // Deactivation happens outside the monitor, so the dispatcher is not stopped while the
        // adapter lock is held.
        aged.deactivate();

        return true;
    }

    /**
     * A null props, a missing key or an unparsable value all yield deflt; for example "abc" gives
     * deflt.
     */
    protected int getValue(Properties props, String key, int deflt)
    {
    	if (props == null) return deflt;

        int result = deflt;

        try {
            String value = props.getProperty(key);

            if (value != null) { result = Integer.parseInt(value); }
        } catch (NumberFormatException ex) { }

        return result;
    }

    public void init (ORB orb, Properties props)
    {
	_orb = orb;
	_properties = props;
        // Registers with the ORB's garbage collector so that collect gets called with the current
        // time.
        _orb.garbageCollector().addCollectable(this);

	// Loads the current connection limits through the same path used for later property changes.
	update(_propertiesManager, "OAconnectionMax");
	update(_propertiesManager, "OAconnectionMaxIdle");

    }

    public void listen (TaggedProfile endpoint)
    {
        // The protocol is chosen from the endpoint, and the listener is created through the ORB
        // factory with this adapter as its argument.
        _protocol = _orb.protocolManager().getProtocol(endpoint);

        _listener = (AdapterListener) _orb.create(ORB.Class_AdapterListener, this);

        _listener.listen(this, endpoint);
    }

    public void obj_is_ready(org.omg.CORBA.Object obj)
    {
        obj_is_ready(obj, null, null);
    }

    /**
     * Static skeletons are returned as they are. A DynamicImplementation is wrapped in a
     * dispatcher, named by a public no-argument _object_name method if it has one; any failure
     * leaves the name null. Anything else is rejected.
     */
    protected Skeleton getSkeleton (org.omg.CORBA.Object obj) {
        if (obj instanceof Skeleton) {
            return (Skeleton) obj;
        } else if (obj instanceof DynamicImplementation) {
            DynamicImplementation dynimp = (DynamicImplementation) obj;
            String obj_name = null;

            try {
                Method objNameMethod = dynimp.getClass().getMethod("_object_name");

                obj_name = (String) objNameMethod.invoke(dynimp);
            } catch (Throwable t) { }

            return new DynamicImplementationDispatcher(dynimp, obj_name);
        } else {
            throw new BAD_PARAM("obj_is_ready() may only be called on implementations");
        }
    }

    /**
     * A service name gives a ServiceId, with a null id replaced by an empty array. Otherwise a
     * named skeleton gets a PersistentId under its first repository id, and an unnamed one gets a
     * TransientId.
     */
    protected ObjectId createObjectId(Skeleton skeleton, String service, byte[] id) {
        ObjectId oid = null;

        if (service != null) {
            if (id == null) { id = new byte[0]; }

            oid = new ServiceId(_orb, service, id);
        } else {
            String repId = skeleton._ids()[0];
            String objectName = skeleton._object_name();

            if (objectName != null) {
                oid = new PersistentId(_orb, repId, objectName);
            } else {
                oid = new TransientId(_orb, repId);
            }
        }

        if (_orb.debug) {
            _orb.println("new ObjectId: " + oid);
        }

        return oid;
    }

    /**
     * Indexes the skeleton under every repository id it supports and under its object name, and
     * the first skeleton registered under a name keeps it. In backward-compatible mode, an
     * "IDL:...:1.0" id also shares its table under the IDL name, unless that name already has one.
     */
    protected void registerPersistentObject(Skeleton skel, PersistentId pid) {
        String[] ids = skel._ids();
        String obj_name = pid.objectName();

        for (int i=0; i<ids.length; i++) {
            Hashtable table = (Hashtable) _typeIds.get(ids[i]);

            if (table == null) {
                table = new Hashtable();

                _typeIds.put(ids[i], table);
            }

            if (!table.containsKey(obj_name)) {
                table.put(obj_name, skel);

                if (_orb.backwardCompatible &&
                    ids[i].startsWith("IDL:") &&
                    ids[i].endsWith(":1.0")) {

                    String idlname = _orb.repIdToIdlName(ids[i]);

                    if (_typeIds.get(idlname) == null) {
                        _typeIds.put(idlname, table);
                    }
                }
            }
        }
    }

    /**
     * The ORB builds the delegate from the skeleton and the oid. The skeleton is stored under the
     * delegate's key id, and the delegate records this adapter.
     */
    protected void addSkeleton(Skeleton skel, ObjectId oid) {
        Object[] args = new Object[] {skel, oid};

        SkeletonDelegate delegate =
            (SkeletonDelegate) _orb.create(ORB.Class_SkeletonDelegate, args);

        skel._set_delegate(delegate);

        _skeletons.put(delegate.key_id(skel), skel);

        delegate.addAdapter(this);
    }

    public void obj_is_ready(org.omg.CORBA.Object obj, String service, byte[] serverId)
    {
	// After shutdown, registration is silently skipped.
	if (_shutdown) { return; }

	if (obj == null) {
	    throw new BAD_PARAM();
	}

        ObjectId oid = null;

	Skeleton skel = null;

	synchronized (_skeletons) {

            skel = getSkeleton(obj);

            // A skeleton whose delegate key is already registered is left as it is; BAD_OPERATION
            // means there is no delegate yet, so registration goes ahead.
            try {
                SkeletonDelegate delegate = (SkeletonDelegate) skel._get_delegate();

                if (_skeletons.containsKey(delegate.key_id(skel))) {
                    return;
                }
	    } catch (BAD_OPERATION ex) {
            }

            oid = createObjectId(skel, service, serverId);

            addSkeleton(skel, oid);

            // Transient and service ids are also stored directly so getSkeleton(ObjectId) finds
            // them in _skeletons, while persistent ones are found through _typeIds.
            if (oid instanceof PersistentId) {
                registerPersistentObject(skel, (PersistentId) oid);
            } else {
                _skeletons.put(oid, skel);
            }


	    if (_orb.debug) {
		_orb.println(getClass().getName()+".obj_is_ready("+skel+")");
	    }
	}

        // Registration with the adapter manager happens outside the _skeletons lock.
        _orb.adapterManager().registerSkeleton(skel);
    }

    protected void unregisterPersistentObject(Skeleton skel, PersistentId pid) {
        String[] ids = skel._ids();
        String obj_name = pid.objectName();

        for (int i=0; i<ids.length; i++) {
            Dictionary table = (Dictionary) _typeIds.get(ids[i]);

            // Every repository id got a table when the object was registered. Another object
            // that took the name since keeps its entry.
            if (table.get(obj_name) == skel) {
                table.remove(obj_name);
            }
        }
    }

    public void deactivate_obj(org.omg.CORBA.Object obj) {
	if (_shutdown) { return; }

        if (obj == null) {
            throw new BAD_PARAM();
        }

	Skeleton skel = null;

        ObjectId oid = null;

	synchronized (_skeletons) {
	    SkeletonDelegate delegate;

	    // Any exception here, including the BAD_PARAM for an unknown skeleton, leaves as the
	    // BAD_PARAM thrown below.
	    try {
		delegate = (SkeletonDelegate) _orb.getDelegate(obj);

		skel = (Skeleton) _skeletons.get(delegate.key_id(obj));

		if (skel == null) {
		    throw new BAD_PARAM("skeleton: "+obj+" not known to this adapter.");
                }
	    } catch (Exception ex) {
		throw new BAD_PARAM("deactivate_obj() may only be called on implementations");
	    }

	    if (_orb.debug) {
		_orb.println("BOA.deactivate_obj("+skel+")");
	    }

            // Removes the same keys obj_is_ready added: the delegate key, and either the oid entry
            // or the persistent name index.
            _skeletons.remove(delegate.key_id(skel));

            oid = delegate.object_id(skel);

            if (oid instanceof PersistentId) {
                unregisterPersistentObject(skel, (PersistentId) oid);
            } else {
                _skeletons.remove(oid);
            }
	}

        _orb.adapterManager().unregisterSkeleton(skel);
    }


    public Principal get_principal(org.omg.CORBA.Object obj)
    {
        ServerThreadInfo info =
            (ServerThreadInfo) _orb.getThreadLocalObject("com.valrovio.vbroker.orb.ServerThreadInfo");

        // A principal is returned only when the current server thread is serving this very object
        // and carries one.
        if (info != null &&
            info.target == obj &&
            info.principal != null) {
            return _orb.create_Principal(info.principal);
        } else {
            return null;
        }
    }

    public void shutdown()
    {
	// Setting the flag under the lock lets only the first caller go on to stop the listener and
	// connections.
	synchronized (this) {
	    if (_shutdown) {
		return;
	    }

	    _shutdown = true;
	}

 	_listener.shutdown();

	// Repeats until _connections is empty, which requires deactivated dispatchers to leave the
	// vector through dispatcherCompleted.
	while (_connections.size() > 0) {
	    Enumeration en = ((Vector)_connections.clone()).elements();
	    while (en.hasMoreElements()) {
		Dispatcher d = (Dispatcher)en.nextElement();
		d.deactivate();
	    }
	}

	synchronized (this) {
	    // Wakes every thread blocked in impl_is_ready.
	    this.notifyAll();
	}
    }

    /**
     * Blocks the caller until shutdown, and interrupts do not end the wait.
     */
    public synchronized void impl_is_ready()
    {

        while (!_shutdown) {
	    try {
		wait();
	    } catch (InterruptedException ex) { }
	}
    
    }

    public void impl_is_ready( String serverName, Activator activator )	{
	   impl_is_ready(serverName,activator,true);
    }
    /**
     * The service skeleton is stored under serverName, which is how getSkeleton resolves a
     * ServiceId with that name.
     */
    public void impl_is_ready( String serverName, Activator activator, boolean block )	{
	  ActivationImplDefImpl impl =
	      new ActivationImplDefImpl(serverName,new byte[0],activator);
	ServiceSkeleton ss = new ServiceSkeleton(impl);

		// add ss to ServiceSkeleton table
	_serviceSkeletons.put(serverName, ss );
	// make skel ready
	obj_is_ready(ss);

	// With block false the call returns right after registration.
	if ( block==true )	{
		impl_is_ready();
	}
    }

    public void add(Adapter oa) {
	_oaList.addElement(oa);
    }

    public int getNumObjects() {
	int count = 0;
	// Counts by walking the snapshot from getObjects, so the cost is linear in the number of
	// registrations.
	for (Enumeration e = getObjects(); e.hasMoreElements(); e.nextElement()) {
	    count++;
	}
	return count;
    }
    public Enumeration getObjects() {
	// Returns a snapshot, so later registrations do not affect the enumeration. Transient objects
	// are stored under two keys; each object is listed once.
	Hashtable objects = new Hashtable();
	for (Enumeration e = ((Hashtable) _skeletons.clone()).elements(); e.hasMoreElements();) {
	    Object skel = e.nextElement();
	    objects.put(skel, skel);
	}
	return objects.elements();
    }

    public int activatedConnections() {
	return _connections.size();
    }

    public org.omg.CORBA.Object getObject(TaggedProfile key) {
	Skeleton skel = getSkeleton(key);

        // Hands back the dynamic servant instead of its dispatcher wrapper.
        if (skel instanceof DynamicImplementationDispatcher) {
            return ((DynamicImplementationDispatcher) skel).getObject();
        } else {
            return skel;
        }
    }

    public org.omg.CORBA.Object getObject(ObjectId oid) {
	Skeleton skel = getSkeleton(oid);

        // Hands back the dynamic servant instead of its dispatcher wrapper.
        if (skel instanceof DynamicImplementationDispatcher) {
            return ((DynamicImplementationDispatcher) skel).getObject();
        } else {
            return skel;
        }
    }

    /**
     * Tries _skeletons first. For a PersistentId it then looks up the repository id table, where a
     * null or empty name returns whichever entry the table enumerates first. A ServiceId asks the
     * matching service skeleton to activate the id and registers the result with obj_is_ready
     * under the same service name and id.
     */
    public Skeleton getSkeleton(ObjectId oid) {
        Skeleton skel = (Skeleton) _skeletons.get(oid);

        if (skel != null) {
            return skel;
        } else {
            if (oid instanceof PersistentId) {
                PersistentId pid = (PersistentId) oid;
                Dictionary table = (Dictionary) _typeIds.get(pid.repId());

                if (table != null) {
                    Skeleton persistent = null;

                    String objname = pid.objectName();

                    if (objname == null || objname.equals("")) {
                        try {
                            persistent = (Skeleton) table.elements().nextElement();

                        } catch (NoSuchElementException ex) { }
                    } else {
                        persistent = (Skeleton) table.get(pid.objectName());
                    }

                    return persistent;
                } else { return null; }
            } else if (oid instanceof ServiceId) {
                ServiceId sid = (ServiceId) oid;

                ServiceSkeleton ss = (ServiceSkeleton) _serviceSkeletons.get(sid.serviceName());

                if (ss == null) {
                    return null;
                } else {
                    Skeleton s = (Skeleton) ss.activate(sid.id());

                    obj_is_ready(s, sid.serviceName(), sid.id());

                    return s;
                }
            } else {
                return null;
            }
        }
    }


    /**
     * Builds a one-profile IOR from the delegate's repository id and the profile for its key id.
     */
    public IOR keyIor(org.omg.CORBA.Object obj) {
	SkeletonDelegate sd = (SkeletonDelegate)_orb.getDelegate(obj);
	IOR ior = new IOR();
	ior.type_id = sd.repository_id(obj);
	ior.profiles = new TaggedProfile[1];
	ior.profiles[0] = profile(sd.key_id(obj));
	return ior;
    }

    public void maxConnection( int max )	{
	_maxConnections = max;
    }

    public void idleConnection( int idleTimeOut )	{
	// Seconds are converted to milliseconds, so 30 becomes 30000.
	_connectionIdleTime = idleTimeOut * 1000;
    }

    /**
     * Property names other than the two connection limits are ignored.
     */
    public void update(Observable o, Object arg) {
        String property = (String) arg;
	PropertyManager pm = (PropertyManager) o;

	if (property.equals("OAconnectionMax")) {
		maxConnection(pm.getInt(property));
	} else if (property.equals("OAconnectionMaxIdle")) {
		idleConnection(pm.getInt(property));
	}
    }

    protected Vector _oaList = new Vector();
    protected AdapterListener _listener;
    protected boolean _shutdown = false;
    protected Vector _connections = new Vector();
    protected ProtocolManager.Protocol _protocol;
    /**
     * Keyed by delegate key id, and for transient and service objects also by ObjectId, so one
     * skeleton can appear twice.
     */
    protected Hashtable _skeletons = new Hashtable();
    protected Dictionary _serviceSkeletons = new Hashtable();
    /**
     * Maps a repository id, or its IDL-name alias, to a table from object name to skeleton.
     */
    protected Dictionary _typeIds = new Hashtable();
    protected int _maxConnections;
    protected long _connectionIdleTime;

    /**
     * Accepts connections on an endpoint on behalf of an adapter, and reports the endpoint it
     * listens on.
     */
    public interface AdapterListener
    {

        public void listen(Adapter adapter, TaggedProfile taggedProfile);

         public void connectionCompleted(Connection connection);
 
        public void shutdown();

        public TaggedProfile listenEndpoint();

    }

}
