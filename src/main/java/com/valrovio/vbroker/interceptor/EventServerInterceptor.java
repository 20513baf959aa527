package com.valrovio.vbroker.interceptor;

import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.interceptor.ServerInterceptorPackage.ShutdownReason;
import com.valrovio.vbroker.orb.GiopInputStream;
import com.valrovio.vbroker.orb.GiopOutputStream;
import com.valrovio.vbroker.orb.IiopProtocol;
import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.ProtocolManager;
import com.valrovio.vbroker.orb.Registrar;

import java.util.Enumeration;
import java.util.Hashtable;

import org.omg.CORBA.Environment;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ObjectHolder;
import org.omg.CORBA.Principal;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Skeleton;

/**
 * Server interceptor that reports bind, unbind, method and abort events to the ImplEventHandler
 * registered for each target object, falling back to the registry's global handler.
 */
public class EventServerInterceptor extends DefaultServerInterceptor implements
		Registrar {
	private HandlerRegistryImpl _registry;

	private ConnectionInfo _connectionInfo;

	private ORB _orb;

	/**
	 * Maps each bound object to an IntHolder count of its __bind requests; guarded by
	 * synchronizing on the table itself.
	 */
	private Hashtable _skeletons = new Hashtable();

	EventServerInterceptor(ORB orb, HandlerRegistryImpl registry,
			TaggedProfile profile) {
		_orb = orb;
		// Only an IIOP profile yields a host and port; any other protocol gets an empty host and
		// port 0.
		ProtocolManager.Protocol p = _orb.protocolManager().getProtocol(profile);
		if (p instanceof IiopProtocol) {
			IiopProtocol iop = (IiopProtocol) p;
			ProfileBody body = iop.profileBody(profile);
			_connectionInfo = new ConnectionInfo(body.host, iop.port(body));
		} else {
			_connectionInfo = new ConnectionInfo("", 0);
		}
		_registry = registry;
		// Registering as a Registrar makes unregisterSkeleton drop this object's tracking when a
		// skeleton goes away.
		_orb.adapterManager().addRegistrar(this);
	}

	public InputStream receive_request(RequestHeader request_header,
			ObjectHolder object_holder, InputStream in,
			Closure closure) {
		org.omg.CORBA.Object object = object_holder.value;
		// Requests with no resolved target object produce no events.
		if (object == null) return null;
		ImplEventHandler iHandler = (ImplEventHandler) _registry._implHandlers
				.get(object);
		if (iHandler == null) {
			if (_registry._globalImplHandler == null) return null;
			iHandler = _registry._globalImplHandler;
		}
		// TODO what if it is the wrong kind of Principal? Check the type.
		Principal principal = _orb
				.create_Principal(request_header.requesting_principal);
		boolean first_time = false;
		IntHolder bindCount = null;
		// The lookup and insert share one lock so two concurrent first requests create only one
		// counter and only one reports first_time.
		synchronized (_skeletons) {
			bindCount = (IntHolder) _skeletons.get(object);
			if (bindCount == null) {
				// The count starts at 1 because the implicit bind fired below counts as the first
				// binding.
				bindCount = new IntHolder(1);
				_skeletons.put(object, bindCount);
				first_time = true;
			}
		}
		if (first_time) {
			// NOTE:  Maybe this request was to bind?
			iHandler.bind(_connectionInfo, principal, object);
			// A first request that is itself __bind has already been reported by the bind above,
			// so it returns here to avoid counting it twice.
			if (request_header.operation.equals("__bind")) return null;
		}
		if (request_header.operation.equals("__bind")) {
			synchronized (_skeletons) {
				// The table lock guards the count too; a counter that an __unbind removed since the
				// lookup above is put back.
				bindCount.value++;
				_skeletons.put(object, bindCount);
			}
			iHandler.bind(_connectionInfo, principal, object);
		} else if (request_header.operation.equals("__unbind")) {
			synchronized (_skeletons) {
				// Dropping to zero or below removes the entry, so the next request to this object
				// is treated as a first bind again.
				if (--bindCount.value <= 0) _skeletons.remove(object);
			}
			iHandler.unbind(_connectionInfo, principal, object);
		} else {
			iHandler.pre_method(_connectionInfo, principal,
					request_header.operation, object);
		}
		// Returning null leaves the request stream unchanged.
		return null;
	}

	public OutputStream send_reply(RequestHeader request_header,
			ReplyHeader reply_header, org.omg.CORBA.Object object,
			OutputStream out, Environment env,
			Closure closure) {
		if (object == null) return null;
		// NOTE:  Don't process __bind then we would end up with extra messages
		// because we intercept the __bind as well.
		if (request_header.operation.equals("__bind")) return null;
		ImplEventHandler iHandler = (ImplEventHandler) _registry._implHandlers
				.get(object);
		if (iHandler == null) {
			if (_registry._globalImplHandler == null) return null;
			iHandler = _registry._globalImplHandler;
		}
		// TODO what if it is the wrong kind of Principal? Check the type.
		Principal principal = _orb
				.create_Principal(request_header.requesting_principal);
		if (env.exception() == null) {
			iHandler.post_method(_connectionInfo, principal,
					request_header.operation, object);
		} else {
			// On an exception the reply body is read back from the output stream rather than from
			// env.
			GiopInputStream in = (GiopInputStream) out.create_input_stream();
			// The exception id is read from the start of the reply body.
			in.offset(((GiopOutputStream) out).dataOffset());
			String exceptionId = in.read_string();
			iHandler.post_method_exception(_connectionInfo, principal,
					request_header.operation, exceptionId, object);
		}
		return null;
	}

	public void send_reply_failed(RequestHeader request_header,
			ReplyHeader reply_header, org.omg.CORBA.Object object,
			Environment env, Closure closure) {
		if (object == null) return;
		ImplEventHandler iHandler = (ImplEventHandler) _registry._implHandlers
				.get(object);
		if (iHandler == null) {
			if (_registry._globalImplHandler == null) return;
			iHandler = _registry._globalImplHandler;
		}
		// A failed reply send is reported as a client abort; there is no principal or operation in
		// that report.
		iHandler.client_aborted(_connectionInfo, object);
	}

	/**
	 * Reports every object still in the table as aborted, then empties the table.
	 */
	public void shutdown(ShutdownReason reason) {
		// Notify any remaining skeletons that are connected... this is
		//hackium because we have to lookup possible impls again and we track
		// skeletons not impls.
		org.omg.CORBA.Object object;
		ImplEventHandler iHandler;
		// Keys are read without holding the table lock while the loop runs.
		Enumeration skels = _skeletons.keys();
		while (skels.hasMoreElements()) {
			object = (org.omg.CORBA.Object) skels.nextElement();
			iHandler = (ImplEventHandler) _registry._implHandlers.get(object);
			if (iHandler == null) {
				// Objects with neither a specific nor a global handler are skipped silently.
				if (_registry._globalImplHandler == null) continue;
				iHandler = _registry._globalImplHandler;
			}
			iHandler.client_aborted(_connectionInfo, object);
		}
		_skeletons.clear();
	}

	// Registrar methods.
	public void registerSkeleton(Skeleton skeleton) {
		return;
	}

	public void unregisterSkeleton(Skeleton skeleton) {
		// The skeleton is used as the key to drop both its bind count and its per-object handler.
		_skeletons.remove(skeleton);
		_registry._implHandlers.remove(skeleton);
		return;
	}

}
