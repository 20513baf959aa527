package com.valrovio.vbroker.IOP;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

import java.util.Vector;

/**
 * Reads and writes the profile data of a TAG_MULTIPLE_COMPONENTS profile: ulong count, then the
 * tagged components.
 */
public abstract class MultipleComponentProfileHelper {

  public static TaggedComponent[] read(InputStream in) {
    int n = in.read_ulong();
    // Rejected and collected as in IORHelper.read.
    if(n < 0)
      throw new MARSHAL("Invalid tagged component count: " + n);
    Vector components = new Vector();
    for(int i = 0; i < n; i++)
      components.addElement(TaggedComponentHelper.read(in));
    TaggedComponent[] r_o = new TaggedComponent[components.size()];
    components.copyInto(r_o);
    return r_o;
  }

  public static void write(OutputStream out, TaggedComponent[] s) {
    out.write_ulong(s.length);
    for(int i = 0; i < s.length; i++)
      TaggedComponentHelper.write(out, s[i]);
  }
}
