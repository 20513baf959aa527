package com.valrovio.vbroker.GIOP;

/**
 * GIOP/IIOP protocol version: octet major, octet minor.
 */
public final class Version {
  public byte major;
  public byte minor;

  public Version() {
  }

  public Version(byte major, byte minor) {
    this.major = major;
    this.minor = minor;
  }

  /**
   * Octets are signed bytes, so a minor of 255 prints as -1.
   */
  public String toString() {
    return major + "." + minor;
  }
}
