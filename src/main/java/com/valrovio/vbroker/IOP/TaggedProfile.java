package com.valrovio.vbroker.IOP;

/**
 * One profile of an IOR: the protocol tag and its encapsulated profile data.
 */
public final class TaggedProfile {
  public int tag;
  public byte[] profile_data;

  public TaggedProfile() {
  }

  public TaggedProfile(int tag, byte[] profile_data) {
    this.tag = tag;
    this.profile_data = profile_data;
  }

  /**
   * Prints only the data length, e.g. "profile_data=12 octets".
   */
  public String toString() {
    return "TaggedProfile[tag=" + tag + ", profile_data=" + profile_data.length + " octets]";
  }
}
