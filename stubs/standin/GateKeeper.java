// Stand-in for the gatekeeper that ORBgatekeeperIOR names (the proxy and HTTP tunnel end of the
// gatekeeper classes). Its AliasManager object locates objects by name through this ORB's bind, and
// gives aliases: IORs whose IIOP profiles lead to a port of the gatekeeper that passes the GIOP
// messages on to the object. Every port, the AliasManager's own too, takes plain IIOP and HTTP
// tunnel requests (GET /HIOP/1.0/<hex of a message>, answered with the reply as the body), and
// serves the files of its directory (HttpServer), among them gatekeeper.ior.
package standin;

import com.valrovio.vbroker.GIOP.MsgType;
import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.IORHelper;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.gatekeeper.AliasManager;
import com.valrovio.vbroker.orb.IiopProtocol;
import com.valrovio.vbroker.orb.ORB;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;

import org.omg.CORBA.NO_RESOURCES;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.Skeleton;

public class GateKeeper extends Skeleton implements AliasManager
{
    private static final String HOST = "127.0.0.1";

    private ORB _orb;
    private File _dir;
    private Hashtable _ports = new Hashtable(); // "host:port" of a target -> its Port
    private Port _own;

    /**
     * The numbers of IIOP connections joined and of tunnel requests passed on.
     */
    public int joined, tunnelled;

    /**
     * Makes the AliasManager an object of orb, reached through a port on the given loopback port
     * (0 picks a free one), and writes its IOR to dir/gatekeeper.ior.
     */
    public GateKeeper(org.omg.CORBA.ORB orb, int port, File dir) throws IOException {
	super(null);
	_orb = (ORB)orb;
	_dir = dir;
	orb.BOA_init().obj_is_ready(this);
	IOR ior = _orb.getDelegate(this).ior(this);
	ProfileBody pb = iiop(ior.profiles[0]).profileBody(ior.profiles[0]);
	_own = port(pb.host, iiop(ior.profiles[0]).port(pb), port);
	OutputStream out = new FileOutputStream(new File(dir, "gatekeeper.ior"));
	out.write(orb.object_to_string(_orb.iorToObject(alias(ior))).getBytes("ISO-8859-1"));
	out.close();
    }

    public String url() {
	return "http://" + HOST + ":" + _own.port() + "/gatekeeper.ior";
    }

    public synchronized void close() throws IOException {
	for (Enumeration e = _ports.elements(); e.hasMoreElements(); )
	    ((Port)e.nextElement()).close();
    }

    public String[] _ids() {
	return new String[] { "IDL:valrovio.com/gatekeeper/AliasManager:1.0" };
    }

    public MethodPointer[] _methods() {
	return new MethodPointer[] { new MethodPointer("locate", 0, 0), new MethodPointer("alias", 0, 1) };
    }

    public boolean _execute(MethodPointer m, org.omg.CORBA.portable.InputStream in,
			    org.omg.CORBA.portable.OutputStream out) {
	if (m.method_id == 0)
	    IORHelper.write(out, locate(in.read_string(), in.read_string(), in.read_string()));
	else
	    IORHelper.write(out, alias(IORHelper.read(in)));
	return false;
    }

    /**
     * The IOR of the object this ORB binds to; an empty host means any.
     */
    public IOR locate(String repId, String object_name, String host) {
	org.omg.CORBA.Object obj = _orb.bind(repId, object_name, host.length() == 0 ? null : host, null);
	return _orb.getDelegate(obj).ior(obj);
    }

    /**
     * target with each IIOP profile leading to the gatekeeper port of its host and port.
     */
    public synchronized IOR alias(IOR target) {
	TaggedProfile[] profiles = new TaggedProfile[target.profiles.length];
	for (int i = 0; i < profiles.length; i++) {
	    profiles[i] = target.profiles[i];
	    if (profiles[i].tag != 0)
		continue;
	    IiopProtocol iiop = iiop(profiles[i]);
	    ProfileBody pb = iiop.profileBody(profiles[i]);
	    try {
		Port p = port(pb.host, iiop.port(pb), 0);
		pb.host = HOST;
		pb.port = (short)p.port();
	    } catch (IOException e) {
		throw new NO_RESOURCES(e.toString());
	    }
	    profiles[i] = iiop.taggedProfile(pb);
	}
	return new IOR(target.type_id, profiles);
    }

    private IiopProtocol iiop(TaggedProfile profile) {
	return (IiopProtocol)_orb.protocolManager().getProtocol(profile);
    }

    /**
     * The port forwarding to host:port; itself if that is a gatekeeper port.
     */
    private Port port(String host, int port, int listen) throws IOException {
	for (Enumeration e = _ports.elements(); e.hasMoreElements(); ) {
	    Port p = (Port)e.nextElement();
	    if (host.equals(HOST) && p.port() == port)
		return p;
	}
	Port p = (Port)_ports.get(host + ":" + port);
	if (p == null) {
	    p = new Port(listen, host, port);
	    _ports.put(host + ":" + port, p);
	    p.start();
	}
	return p;
    }

    class Port extends HttpServer
    {
	private String _host;
	private int _port;

	Port(int listen, String host, int port) throws IOException {
	    super(listen, _dir);
	    _host = host;
	    _port = port;
	}

	/**
	 * A connection that starts with a GIOP message is joined to one to the target.
	 */
	protected void serve(Socket s, InputStream is) throws IOException {
	    InputStream in = new BufferedInputStream(is);
	    in.mark(4);
	    byte[] magic = new byte[4];
	    new DataInputStream(in).readFully(magic);
	    in.reset();
	    if (!new String(magic, "ISO-8859-1").equals("GIOP")) {
		super.serve(s, in);
		return;
	    }
	    Socket t = new Socket(_host, _port);
	    synchronized (GateKeeper.this) {
		joined++;
	    }
	    copy(t.getInputStream(), s.getOutputStream(), t, s).start();
	    copy(in, t.getOutputStream(), t, s).run();
	}

	/**
	 * A tunnel request is sent to the target on a connection of its own; a Request or
	 * LocateRequest is answered with the one reply that comes back.
	 */
	protected byte[] get(String path) throws IOException {
	    if (!path.startsWith("/HIOP/1.0/"))
		return super.get(path);
	    byte[] msg = new byte[(path.length() - 10) / 2];
	    for (int i = 0; i < msg.length; i++)
		msg[i] = (byte)Integer.parseInt(path.substring(10 + 2 * i, 12 + 2 * i), 16);
	    Socket t = new Socket(_host, _port);
	    try {
		t.getOutputStream().write(msg);
		synchronized (GateKeeper.this) {
		    tunnelled++;
		}
		if (msg[7] != MsgType._Request && msg[7] != MsgType._LocateRequest)
		    return new byte[0];
		DataInputStream in = new DataInputStream(t.getInputStream());
		byte[] head = new byte[12];
		in.readFully(head);
		boolean little = (head[6] & 1) != 0;
		int size = 0;
		for (int i = 0; i < 4; i++)
		    size |= (head[little ? 8 + i : 11 - i] & 0xff) << (8 * i);
		byte[] reply = new byte[12 + size];
		System.arraycopy(head, 0, reply, 0, 12);
		in.readFully(reply, 12, size);
		return reply;
	    } finally {
		t.close();
	    }
	}
    }

    /**
     * A thread copying from to to until either end closes, then closing both sockets.
     */
    private static Thread copy(final InputStream from, final OutputStream to, final Socket a, final Socket b) {
	return new Thread() {
	    public void run() {
		try {
		    byte[] buf = new byte[4096];
		    for (int n; (n = from.read(buf)) > 0; )
			to.write(buf, 0, n);
		} catch (IOException e) {
		} finally {
		    try { a.close(); b.close(); } catch (IOException e) {}
		}
	    }
	};
    }

    /**
     * Usage: standin.GateKeeper <port, 0 for a free one> <directory> [ORB options]; without
     * -ORBagentPort the ORB runs with -ORBdisableLocator true.
     */
    public static void main(String[] args) throws IOException {
	String[] orbArgs = new String[args.length];
	System.arraycopy(args, 2, orbArgs, 0, args.length - 2);
	orbArgs[args.length - 2] = "-ORBdisableLocator";
	orbArgs[args.length - 1] = String.valueOf(!String.join(" ", args).contains("-ORBagentPort"));
	org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init(orbArgs, null);
	GateKeeper gk = new GateKeeper(orb, Integer.parseInt(args[0]), new File(args[1]));
	System.out.println(gk.url());
	orb.BOA_init().impl_is_ready();
    }
}
