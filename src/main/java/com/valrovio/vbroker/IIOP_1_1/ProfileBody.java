package com.valrovio.vbroker.IIOP_1_1;

import com.valrovio.vbroker.GIOP.Version;
import com.valrovio.vbroker.IOP.TaggedComponent;

/**
 * Body of an IIOP profile (tag 0). components is on the wire only for minor version 1; port is an
 * unsigned short kept in a short.
 */
public final class ProfileBody {
  public Version iiop_version;
  public String host;
  /**
   * Port 65535 is stored as -1; port & 0xFFFF gives the unsigned value back.
   */
  public short port;
  public byte[] object_key;
  public TaggedComponent[] components;

  public ProfileBody() {
  }

  public ProfileBody(Version iiop_version, String host, short port, byte[] object_key,
                     TaggedComponent[] components) {
    this.iiop_version = iiop_version;
    this.host = host;
    this.port = port;
    this.object_key = object_key;
    this.components = components;
  }
}
