// Stand-in for the object activation daemon (OAD) that com.valrovio.vbroker.ds.OADUser talks to over
// IIOP. It keeps the implementations registered with it (main's arguments or register()), answers
// get_implementation, boa_activate_obj and boa_deactivate_obj, and forwards the clients that locate
// an activated object at the daemon (OADUser gives such objects the daemon's profiles) to the
// object's server. It advertises each activated object to its ORB's agent, with a reference through
// the daemon, so clients find it by name. It starts no servers: servers started by hand register themselves.
package standin;

import com.valrovio.vbroker.Activation.NotRegistered;
import com.valrovio.vbroker.Activation.NotRegisteredHelper;
import com.valrovio.vbroker.Activation.OADHelper;
import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.ds.DSAddr;
import com.valrovio.vbroker.ds.DSName;
import com.valrovio.vbroker.ds.DSProvider;
import com.valrovio.vbroker.ds.DSRequest;
import com.valrovio.vbroker.ds.OStream;
import com.valrovio.vbroker.extension.CreationImplDef;
import com.valrovio.vbroker.extension.CreationImplDefHelper;
import com.valrovio.vbroker.extension.Policy;
import com.valrovio.vbroker.interceptor.ChainServerInterceptorFactoryHelper;
import com.valrovio.vbroker.interceptor.Closure;
import com.valrovio.vbroker.interceptor.DefaultServerInterceptor;
import com.valrovio.vbroker.interceptor.ServerInterceptor;
import com.valrovio.vbroker.interceptor.ServerInterceptorFactory;
import com.valrovio.vbroker.orb.IiopProtocol;
import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.ObjectId;
import com.valrovio.vbroker.orb.PersistentId;
import com.valrovio.vbroker.orb.ProtocolManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Hashtable;

import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Skeleton;

public class OAD extends Skeleton implements com.valrovio.vbroker.Activation.OAD, ServerInterceptorFactory
{
    private ORB _orb;
    private Hashtable _impls = new Hashtable();	// repository id + "_" + object name -> CreationImplDef
    private Hashtable _active = new Hashtable();	// ObjectId -> IOR of the object at its server
    private DatagramSocket _socket;	// sends the advertisements to the agent

    /**
     * Serves the daemon on orb as the persistent object "OAD", which orb's locator advertises.
     */
    public OAD(org.omg.CORBA.ORB orb) throws InvalidName {
	super("OAD");
	_orb = (ORB)orb;
	ChainServerInterceptorFactoryHelper.narrow(orb.resolve_initial_references("ChainServerInterceptorFactory")).add(this);
	orb.BOA_init().obj_is_ready(this);
    }

    public void register(String repId, String objectName, Policy policy) {
	_impls.put(repId + "_" + objectName, new CreationImplDef(repId, objectName, policy));
    }

    public CreationImplDef get_implementation(String repId, String object_name) throws NotRegistered {
	CreationImplDef impl = (CreationImplDef)_impls.get(repId + "_" + object_name);
	if (impl == null)
	    throw new NotRegistered();
	return impl;
    }

    public CreationImplDef boa_activate_obj(org.omg.CORBA.Object obj, String repId, int uid) throws NotRegistered {
	PersistentId id = id(obj);
	CreationImplDef impl = get_implementation(repId, id.objectName());
	_active.put(id, _orb.getDelegate(obj).ior(obj));
	advertise(5, repId, id);
	return impl;
    }

    public void boa_deactivate_obj(org.omg.CORBA.Object obj, String repId, int uid) throws NotRegistered {
	PersistentId id = id(obj);
	if (_active.remove(id) == null)
	    throw new NotRegistered();
	advertise(6, repId, id);
    }

    /**
     * Asks the agent of the daemon's ORB to advertise (type 5) or withdraw (6) the object under its
     * repository id, alone and with its object name, as the reference made of the daemon's first
     * (IIOP) profile and the object's key; waits for each answer.
     */
    private synchronized void advertise(int type, String repId, PersistentId id) {
	TaggedProfile own = _orb.getDelegate(this).ior(this).profiles[0];
	IiopProtocol iiop = (IiopProtocol)_orb.protocolManager().getProtocol(own);
	ProfileBody pb = iiop.profileBody(own);
	pb.object_key = id.bytes();
	String ref = _orb.object_to_string(_orb.iorToObject(new IOR(repId, new TaggedProfile[] { iiop.taggedProfile(pb) })));
	String[] names = { repId, repId + "_" + id.objectName() };
	try {
	    if (_socket == null) {
		_socket = new DatagramSocket();
		_socket.setSoTimeout(5000);
	    }
	    DSAddr agent = new DSAddr(_orb.getString("ORBagentAddr"), _orb.getInt("ORBagentPort"));
	    DSAddr client = new DSAddr(_orb.getLocalHost(), _socket.getLocalPort());
	    for (int i = 0; i < names.length; i++) {
		DSProvider prov = new DSProvider(new DSName(names[i], new DSName(ref)), new DSAddr(pb.host, iiop.port(pb)),
						 client, agent, client.portNumber());
		OStream out = new OStream();
		out.write_Resource(new DSRequest(type, prov));
		out.flush(_socket, agent.inetAddress(), agent.portNumber());
		_socket.receive(new DatagramPacket(new byte[8192], 8192));
	    }
	} catch (IOException e) {
	    System.out.println("OAD stand-in: the agent did not answer: " + e);
	}
    }

    /**
     * The id in the object's first IIOP profile, read without contacting the object (whose
     * profiles may name this daemon).
     */
    private PersistentId id(org.omg.CORBA.Object obj) throws NotRegistered {
	IOR ior = _orb.getDelegate(obj).ior(obj);
	for (int i = 0; i < ior.profiles.length; i++) {
	    ProtocolManager.Protocol p = _orb.protocolManager().getProtocol(ior.profiles[i]);
	    if (p instanceof IiopProtocol) {
		ObjectId id = _orb.toObjectId(((IiopProtocol)p).objectKey(ior.profiles[i]));
		if (id instanceof PersistentId)
		    return (PersistentId)id;
		break;
	    }
	}
	throw new NotRegistered();
    }

    /**
     * Each connection's interceptor forwards a locate for an activated object to its server.
     */
    public ServerInterceptor create(TaggedProfile profile) {
	return new DefaultServerInterceptor() {
	    public IOR locate(int requestId, byte[] objectKey, Closure closure) {
		return (IOR)_active.get(_orb.toObjectId(objectKey));
	    }
	};
    }

    public String[] _ids() {
	return new String[] { OADHelper.id() };
    }

    public MethodPointer[] _methods() {
	return new MethodPointer[] { new MethodPointer("get_implementation", 0, 0),
				     new MethodPointer("boa_activate_obj", 0, 1),
				     new MethodPointer("boa_deactivate_obj", 0, 2) };
    }

    public boolean _execute(MethodPointer m, InputStream in, OutputStream out) {
	try {
	    if (m.method_id == 0) {
		CreationImplDefHelper.write(out, get_implementation(in.read_string(), in.read_string()));
	    } else if (m.method_id == 1) {
		CreationImplDefHelper.write(out, boa_activate_obj(in.read_Object(), in.read_string(), in.read_long()));
	    } else {
		boa_deactivate_obj(in.read_Object(), in.read_string(), in.read_long());
	    }
	    return false;
	} catch (NotRegistered e) {
	    NotRegisteredHelper.write(out, e);
	    return true;
	}
    }

    /**
     * Usage: standin.OAD <agent port> [<repository id> <object name> <policy: 0 shared,
     * 1 unshared, 2 per method>]...
     */
    public static void main(String[] args) throws InvalidName {
	org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init(new String[] { "-ORBagentAddr", "127.0.0.1", "-ORBagentPort", args[0] }, null);
	OAD oad = new OAD(orb);
	for (int i = 1; i + 2 < args.length; i += 3)
	    oad.register(args[i], args[i + 1], Policy.from_int(Integer.parseInt(args[i + 2])));
	System.out.println("OAD stand-in: " + orb.object_to_string(oad));
	orb.BOA_init().impl_is_ready();
    }
}
