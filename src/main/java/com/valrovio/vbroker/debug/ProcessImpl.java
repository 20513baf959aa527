/*
 * Registers the running process with a debugger object and forwards raw request and reply bytes to
 * it. The constructor binds to the debugger, readies this object with the BOA and registers it
 * under the given name. It then installs an ObjectTracker, so every skeleton registered with the
 * adapter manager afterwards lands in a shared Vector that all_objects copies out. request and
 * reply skip calls on this object and stop reporting after the debugger's first failed call. When
 * no debugger is found, the constructor returns early with no tracker installed and _debugger left
 * null.
 */
package com.valrovio.vbroker.debug;

import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.Registrar;

import java.util.Vector;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.Skeleton;

public class ProcessImpl
    extends _sk_Process
{
    ORB orb()
    {
	return (ORB)_orb();
    }

    public org.omg.CORBA.Object[] all_objects()
    {
	org.omg.CORBA.Object[] os;
	// Locking the Vector makes the size and the copy see the same contents while the tracker adds
	// or removes skeletons.
	synchronized (_skeletons) {
	    os = new org.omg.CORBA.Object[_skeletons.size()];
	    _skeletons.copyInto(os);
	}
	return os;
    }

    public boolean set_verbose_mode(boolean verbose)
    {
	// Swaps the ORB's debug flag and returns the value it had before.
	boolean old = orb().debug;
	orb().debug = verbose;
	return old;
    }

    private Vector _skeletons;

    private Debugger _debugger;

    public ProcessImpl(org.omg.CORBA.ORB orb, String name)
    {
	_skeletons = new Vector();
	Debugger debugger;
	try {
	    debugger = DebuggerHelper.bind(orb);
	} catch(SystemException e) {
	    System.err.println("Could not locate debugger...");
	    e.printStackTrace(System.err);
	    return;
	}
	// The object is readied with the BOA before it is passed to register_me, so the reference
	// handed to the debugger is already served.
	orb.BOA_init().obj_is_ready(this);
	debugger.register_me(this, name);

	orb().adapterManager().addRegistrar(new ObjectTracker());

	// Set last, so request and reply report nothing until registration is complete; a failed bind
	// above leaves it null.
	_debugger = debugger;
    }

    public void request(boolean send, 
			org.omg.CORBA.Object target, 
			byte[] bytes)
    {

	// calls on this process object itself are not reported
	if(target._is_equivalent(this))
	    return;
	
	// Read once, as another thread may drop the debugger after a failed call.
	Debugger debugger = _debugger;
	if(debugger == null)
	    return;


	try {
	    if(send)
		debugger.send_request(this, target, bytes);
	    else
		debugger.receive_request(this, target, bytes);
	} catch(SystemException e) {
	    System.err.println("Disconnecting from debugger: "+debugger);
	    e.printStackTrace(System.err);
	    // One failed call drops the debugger for good; every later call returns at the null check.
	    _debugger = null;
	}
    }

    public void reply(boolean send, 
		      org.omg.CORBA.Object target, 
		      String operationName,
		      byte[] bytes)
    {

	// calls on this process object itself are not reported
	if(target._is_equivalent(this))
	    return;
	
	Debugger debugger = _debugger;
	if(debugger == null)
	    return;


	try {
	    if(send)
		debugger.send_reply(this, target, operationName, bytes);
	    else
		debugger.receive_reply(this, target, operationName, bytes);
	} catch(SystemException e) {
	    System.err.println("Disconnecting from debugger: "+debugger);
	    e.printStackTrace(System.err);
	    _debugger = null;
	}
    }

    // KEEP TRACK OF ALL REGISTERED SKELETONS TO REPORT TO THE DEBUGGER
    class ObjectTracker
	implements Registrar
    {
	public void registerSkeleton(Skeleton skel)
	{
	    _skeletons.addElement(skel);
	}

	public void unregisterSkeleton(Skeleton skel)
	{
	    _skeletons.removeElement(skel);
	}
    }
}
