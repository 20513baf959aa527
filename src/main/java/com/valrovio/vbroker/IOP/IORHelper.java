package com.valrovio.vbroker.IOP;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

import java.util.Vector;

/**
 * Reads and writes IOR in this field order: string type_id, ulong profile count, then each profile
 * as ulong tag and octet sequence profile_data.
 */
public abstract class IORHelper {

  public static IOR read(InputStream in) {
    IOR r_o = new IOR();
    r_o.type_id = in.read_string();
    // Counts above 2147483647 come back negative in the int and are rejected below.
    int n = in.read_ulong();
    // A negative count is rejected, and profiles are collected before the array is sized, so a
    // bad count cannot allocate more than the stream holds.
    if(n < 0)
      throw new MARSHAL("Invalid profile count: " + n);
    Vector profiles = new Vector();
    for(int i = 0; i < n; i++)
      profiles.addElement(new TaggedProfile(in.read_ulong(), OctetSequenceHelper.read(in)));
    r_o.profiles = new TaggedProfile[profiles.size()];
    profiles.copyInto(r_o.profiles);
    return r_o;
  }

  /**
   * The count is the array length; each profile goes out as tag then data, matching read.
   */
  public static void write(OutputStream out, IOR s) {
    out.write_string(s.type_id);
    out.write_ulong(s.profiles.length);
    for(int i = 0; i < s.profiles.length; i++) {
      out.write_ulong(s.profiles[i].tag);
      OctetSequenceHelper.write(out, s.profiles[i].profile_data);
    }
  }
}
