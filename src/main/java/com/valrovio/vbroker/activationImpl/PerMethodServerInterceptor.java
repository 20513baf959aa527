/*
 * Ends the server process once it has handled one request. The constructor keeps the IIOP host and
 * port of the given profile, which is used only in debug output. receive_request remembers the
 * first servant it sees. An "__unbind" operation tears the server down on arrival.
 * request_completed, send_reply_failed and shutdown all go through disconnect, which deactivates
 * the remembered servant through its BOA and shuts down that servant's ORB. The interception
 * methods return null, so requests and replies pass through unchanged.
 */
package com.valrovio.vbroker.activationImpl;

import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.interceptor.Closure;
import com.valrovio.vbroker.interceptor.ConnectionInfo;
import com.valrovio.vbroker.interceptor.DefaultServerInterceptor;
import com.valrovio.vbroker.interceptor.ServerInterceptorPackage.ShutdownReason;
import com.valrovio.vbroker.orb.IiopProtocol;
import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.ProtocolManager;

import org.omg.CORBA.Environment;
import org.omg.CORBA.ObjectHolder;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class PerMethodServerInterceptor
   extends DefaultServerInterceptor
{
    private boolean _debug;
    private int _pid;
    /**
     * First non-null servant seen by receive_request; disconnect always acts on this object, not
     * on the servant passed to the callback.
     */
    private org.omg.CORBA.Object _target;
    private ORB _orb;
    /**
     * Host and port taken from the profile, printed only when debug is on.
     */
    private ConnectionInfo _connectionInfo;

    PerMethodServerInterceptor(ORB orb, boolean debug, 
			       int pid, TaggedProfile profile)
    {
	super();
	_orb = orb;

	// Only an IIOP profile yields a host and port; any other protocol falls back to an empty host
	// and port 0, which only the debug message uses.
	ProtocolManager.Protocol protocol = _orb.protocolManager().getProtocol(profile);
	if(protocol instanceof IiopProtocol){
	    IiopProtocol iiop =(IiopProtocol)protocol;
	    ProfileBody body = iiop.profileBody(profile);
	    _connectionInfo = new ConnectionInfo(body.host, iiop.port(body));
	}
	else			// something is wrong
	    _connectionInfo = new ConnectionInfo("", 0);
	_target = null;
	_debug = debug;
	_pid = pid;
    }

    public InputStream receive_request(RequestHeader rqhdr,
				       ObjectHolder servantObject,
				       InputStream in_stream,
				       Closure c)

    {
	org.omg.CORBA.Object target = servantObject.value;
	if(target == null){    // something is wrong
	    return null;
	}
	// Only the first servant is kept, so later requests do not change what disconnect deactivates.
	if(_target == null)		// remember the target...
	    _target = target;
	// An unbind tears the server down while the request is still being received, before any reply.
	if(rqhdr.operation.equals("__unbind"))
	    disconnect("__unbind");

	return null;			// pass the request on...
    }

    public OutputStream send_reply(RequestHeader rqhdr, 
				   ReplyHeader rphdr,
				   org.omg.CORBA.Object servantObject,
				   OutputStream out_stream,
				   Environment ev,
				   Closure c)
    {
	return null;			// just pass the reply...
    }

    public void request_completed(RequestHeader rqhdr,
				  org.omg.CORBA.Object servantObject,
				  Closure c)
    {
	// No servant handled the request, so there is nothing to tear down.
	if(servantObject == null)
	    return;
	// One method per server: as soon as any servant-handled request completes, the target is
	// deactivated and its ORB shut down.
	disconnect("request_completed");
    }

    public void send_reply_failed(RequestHeader rqhdr,
				  ReplyHeader rphdr,
				  org.omg.CORBA.Object servantObject, 
				  Environment ev, 
				  Closure c) 
    {
	if(servantObject == null)
	    return;
	disconnect("send_reply_failed");
    }

    public void shutdown(ShutdownReason reason)
    {
	// A connection that ends before any request reached a servant recorded no target, so nothing
	// is torn down.
	if(_target == null)
	    return;
	disconnect("shutdown");
    }

    private void disconnect(String reason)
    {
	if(_debug){
	    System.out.println("Per-Method handler for " +
			       reason + " ["+_connectionInfo+"]");
	    System.out.println("Per-Method server [" +
			       _target._repository_id()+";" +
			       _target._object_name()+"] exiting...");
	}
	// The target is deactivated through its own BOA first, then the ORB it belongs to is shut
	// down; the cast expects that ORB to be this broker's ORB class.
	_target._boa().deactivate_obj(_target);
	((ORB)_target._orb()).shutdown();
    }
}
