/*
 * Handles IIOP tagged profiles for the ORB. It decodes and encodes profile bodies as CDR
 * encapsulations and picks the protocol for a profile from its IIOP version and any registered
 * components. It also builds the connection factories once, through the ORB's class-creation
 * calls. init must run first because every other method that touches the ORB goes through the _orb
 * it stores. Components stored by addComponent are what getProtocol consults for 1.1 profiles.
 */
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IIOP_1_1.ProfileBodyHelper;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.TaggedProfile;

import java.util.Enumeration;
import java.util.Hashtable;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INV_OBJREF;

public class IiopProtocolImpl implements ProtocolManager.Profile, IiopProtocol, OrbObject
{

    private ORB _orb;
    private Hashtable _components = new Hashtable();
    /**
     * Profile tag this class accepts; supports, profileBody and taggedProfile all compare against
     * or write this value.
     */
    private int IIOP_TAG = 0;
    private GiopConnectionFactory _giopConnectionFactory;
    private ConnectionFactory _connectionFactory;

    // an alternate IIOP connection factory class may be configured
    public void init(ORB orb, Object[] args)
    {
        _orb = orb;
        // When the property is set, it changes the class the ORB creates for
        // Class_TcpConnectionFactory; this has to happen before connectionFactory() is first
        // called, because that method caches the instance it builds.
        String connectionFactory =  _orb.getString("com.valrovio.vbroker.orb.iiopConnectionFactory");
        if (connectionFactory != null)
            _orb.updateClass(ORB.Class_TcpConnectionFactory, connectionFactory);
    }

    public boolean supports(IOR ior)
    {
        // Returns true on the first profile with the IIOP tag; an IOR with an empty profiles array
        // gives false.
        for (int i = 0; i < ior.profiles.length; i++)
        {
            if (ior.profiles[i].tag == IIOP_TAG)
                return true;
        }
        return false;

    }

    public boolean supports(int id)
    {
        if (id != IIOP_TAG)
        {
            return false;
        }
        else
        {
            return true;
        }
    }



    public void addComponent(int id, ProtocolManager.Profile.Component c)
    {
        // Keyed by the boxed tag, so adding a second component with the same id replaces the
        // first; getProtocol later casts these values to ProtocolManager.Protocol.
        _components.put(new Integer(id), c);
    }

    public ProtocolManager.Profile.Component removeComponent(int id)
    {
        return (ProtocolManager.Profile.Component) _components.remove(new Integer(id));
    }

    public Enumeration components()
    {
        return _components.elements();
    }

    /*
      Implement the logic to extract the GIOP version from the IIOP
      version and select the appropriate Protocol.  All profile except
      the MULTIPLE_COMPONENTS profile should have only a single
      component
    */
    public ProtocolManager.Protocol getProtocol(TaggedProfile prof)
    {
        // profileBody throws BAD_PARAM for a non-IIOP tag before any version check runs.
        ProfileBody pb = profileBody(prof);

        if (pb.iiop_version.major != 1)
        {
            throw new INV_OBJREF("Unsupported IIOP major version: " + pb.iiop_version.major);
        }

        // If 1.0, then there is no MULTIPLE_COMPONENTS involved
        if (pb.iiop_version.minor == 0)
        {
            return this;
        }
        else if (pb.iiop_version.minor == 1)
        {
            // Components are tried in their sequence order and the first registered tag wins; for
            // example, with components [unregistered tag, registered tag] the second one's handler
            // is returned.
            ProtocolManager.Protocol p = null;
            for(int i = 0; i < pb.components.length; i++)
            {
                p = (ProtocolManager.Protocol)_components.get(new Integer(pb.components[i].tag));
                if (p != null)
                {
                    return p;
                }
            }
            // Found no known components so there can only be one
            // member in the sequence and the profile must be processed as
            // if from a 1.0 version.
            return this;
        }
        else
        {
            // Any minor version other than 0 or 1, such as 1.2, ends here.
            throw new INV_OBJREF("Unknown IIOP version: " + pb.iiop_version);
        }
    }


    // we convert the port-type to an integer, since there's no unsigned-short
    public int port(ProfileBody pb)
    {
        int p = pb.port;
        // The port is an unsigned 16-bit value held in a Java short; for example, port 40000 is
        // stored as -25536, and adding 65536 gives back 40000.
        if (p < 0) p+= 65536 ;

        return p;
    }

    public ProfileBody profileBody(TaggedProfile p)
    {
        if (p.tag != IIOP_TAG)
        {
            throw new BAD_PARAM("Invalid tagged profile: " + p);
        }

        GiopInputStream in = _orb.newGiopInputStream(p.profile_data);
        // The first boolean of an encapsulation is its byte-order flag, so the stream is switched
        // to that order before the body is read.
        boolean byteOrder = in.read_boolean();
        in.byteOrder(byteOrder);

        return ProfileBodyHelper.read(in);
    }

    public TaggedProfile taggedProfile(ProfileBody pb)
    {
        GiopOutputStream out = _orb.newGiopOutputStream();
        // Mirrors profileBody: the flag is written first and the body follows in the same order,
        // so profileBody(taggedProfile(pb)) reads back the same fields.
        out.byteOrder(false); // required for encapsulation
        out.write_boolean(false); // hardcoded byteOrder

        ProfileBodyHelper.write(out, pb);
        byte data[] = out.toByteArray();

        return new TaggedProfile(IIOP_TAG, data);
    }


    public byte[] objectKey(TaggedProfile p)
    {
        // Decodes the whole profile body on every call just to return the key.
        return profileBody(p).object_key;
    }

    public Delegate createStubDelegate(org.omg.CORBA.Object obj, IOR ior)
    {
        // Positional arguments ior, obj and this, in the order the created stub delegate class
        // receives them.
        Object[] args = new Object[] {ior, obj, this};
        return (Delegate)_orb.create(ORB.Class_StubDelegate, args);
    }


    public ConnectionFactory connectionFactory()
    {
        if (_connectionFactory == null)
        {
            // The factory is built once per instance on the first call and then returned from the
            // field on later calls.
            synchronized (this)
            {
                if (_connectionFactory == null)
                {
                    _connectionFactory = (ConnectionFactory)_orb.create(ORB.Class_TcpConnectionFactory, this);
                }
            }
        }
        return _connectionFactory;


    }

    public ProtocolAdapter createProtocolAdapter(Adapter adapter)
    {
        // A new adapter is built on every call; nothing is cached here.
        return new GiopProtocolAdapter(_orb, adapter, this);
    }


    public GiopConnectionFactory giopConnectionFactory()
    {
        if (_giopConnectionFactory == null)
        {
            synchronized (this)
            {
                if (_giopConnectionFactory == null)
                {
                    _giopConnectionFactory = (GiopConnectionFactory)_orb.create(ORB.Class_GiopConnectionFactory, this);
                }
            }
        }
        return _giopConnectionFactory;
    }

    public String prettyPrint(TaggedProfile p)
    {
        StringBuffer s = new StringBuffer();
        String nl = System.getProperty("line.separator");

        ProfileBody pb = profileBody(p);

        s.append("IIOP Profile:" + nl);
        s.append("    version: " + pb.iiop_version.major + "." + pb.iiop_version.minor + nl);
        s.append("    host: " + pb.host + nl);
        // Uses port() so that high ports print as positive numbers.
        s.append("    port: " + port(pb) + nl);
        s.append("    Object Key: " + _orb.toObjectId(pb.object_key) + nl);
        return s.toString();
    }
}
