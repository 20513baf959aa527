/*
 * Declares what an SSL helper must provide: setup with an ORB and arguments, building a tagged
 * component from three ports, and recording a certificate for a host.
 */
package com.valrovio.vbroker.gatekeeper;

import com.valrovio.vbroker.IOP.TaggedComponent;
import com.valrovio.vbroker.orb.ORB;

public interface SSLHelper {
    void init(ORB orb, Object[] args);
    TaggedComponent composeSSLComponent(short tcp_port,
					short ssl_open_port,
					short ssl_closed_port);
    void addCertificate(String host, String certificate);
}
