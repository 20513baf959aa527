package com.valrovio.vbroker.IOP;

/**
 * Interoperable object reference: repository id and the profiles to reach the object by.
 */
public final class IOR {
  public String type_id;
  public TaggedProfile[] profiles;

  public IOR() {
  }

  public IOR(String type_id, TaggedProfile[] profiles) {
    this.type_id = type_id;
    this.profiles = profiles;
  }

  /**
   * Each profile prints through TaggedProfile.toString, giving tag and data length, not the data
   * itself.
   */
  public String toString() {
    StringBuffer s = new StringBuffer("IOR[type_id=" + type_id + ", profiles={");
    for(int i = 0; i < profiles.length; i++) {
      if(i > 0)
        s.append(", ");
      s.append(profiles[i]);
    }
    return s.append("}]").toString();
  }
}
