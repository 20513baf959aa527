package com.valrovio.vbroker.IOP;

import org.omg.CORBA.portable.OutputStream;

/**
 * Writes the profile data of a TAG_MULTIPLE_COMPONENTS profile: ulong count, then the tagged
 * components.
 */
public abstract class MultipleComponentProfileHelper {

  /**
   * The count is s.length, so an empty array writes only a zero count.
   */
  public static void write(OutputStream out, TaggedComponent[] s) {
    out.write_ulong(s.length);
    for(int i = 0; i < s.length; i++)
      TaggedComponentHelper.write(out, s[i]);
  }
}
