package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.Version;
import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IIOP_1_1.ProfileBodyHelper;
import com.valrovio.vbroker.IOP.TaggedProfile;

import java.util.Properties;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.portable.Skeleton;

/**
 * This is an IIOP specific adapter implementation of the
 * Adapter interface.
 *
 */


public abstract class IiopAdapter
    extends AdapterImpl
{

    protected ProfileBody _serverProfile;
    protected IiopProtocol _protocol;
    protected String _type;


    public void init(ORB orb, Properties props)
    {
        super.init(orb, props);

        byte major=1, minor=0;

        Version v = new Version(major,minor);

        int port = getValue(props, "OAport", 0);    // port is optional, random port selected
        String ipaddr;

        if (props != null)
            ipaddr = props.getProperty("");
        else
            ipaddr = null;
        if (ipaddr == null)
            ipaddr = ""; //OS must set something

        int proxyPort = getValue(props, "OAproxyPort", 0);
        String proxyIpAddr;

        if (props != null)
            proxyIpAddr = props.getProperty("OAproxyIPaddr");
        else
            proxyIpAddr = null;

        // this info is needed by the server
        _serverProfile =  new ProfileBody(v, // version
                                          ipaddr, // host
                                          (short) port, // port
                                          new byte[0], // object_key
                                          null); // components

        GiopOutputStream out = _orb.newGiopOutputStream();
        out.byteOrder(false); // required for encapsulation
        out.write_boolean(false); // hardcoded byteOrder

        ProfileBodyHelper.write(out, _serverProfile);

        // some elements are filled in only by the protocol
        byte encaps[] = out.toByteArray();
        TaggedProfile tprof = new TaggedProfile(0, encaps);

        // this is needed to manage differences between 1.0 and 1.1
        ProtocolManager.Protocol proto = _orb.protocolManager().getProtocol(tprof);

        if (!(proto instanceof IiopProtocol))
            throw new OBJ_ADAPTER("No IIOP Protocol Support Installed.");

        _protocol = (IiopProtocol) proto;

        listen(tprof);

        // host and port come from the endpoint the listener actually uses,
        // unless a proxy address or port was configured
        ProfileBody endpoint = _protocol.profileBody(_listener.listenEndpoint());


        _serverProfile.port = (short)(proxyPort == 0 ? endpoint.port : proxyPort);
        _serverProfile.host = (proxyIpAddr == null ? endpoint.host : proxyIpAddr);
    }

    public synchronized TaggedProfile profile(ObjectId oid)
    {
        _serverProfile.object_key = oid.bytes();
        return _protocol.taggedProfile(_serverProfile);
    }

    public Skeleton getSkeleton(TaggedProfile prof)
    {
        ProfileBody pb = null;
        try
        {
            pb = _protocol.profileBody(prof);
        }
        catch(BAD_PARAM ex)
        {
            // The value in the profile data cannot be correctly demarshaled
            // Might not be an IIOP profile
            return null;
        }
        if(!pb.host.equals(_serverProfile.host) || pb.port != _serverProfile.port)
            return null;
        return getSkeleton(_orb.toObjectId(pb.object_key));
    }
}
