package com.valrovio.vbroker.IOP;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

import java.util.Vector;

/**
 * Reads and writes the service contexts of a GIOP header: ulong count, then each context as ulong
 * context_id and octet sequence context_data.
 */
public abstract class ServiceContextListHelper {

  /**
   * A zero count yields an empty array, never null. Counts above 2147483647 read as negative and
   * raise MARSHAL.
   */
  public static ServiceContext[] read(InputStream in) {
    int n = in.read_ulong();
    // Rejected and collected as in IORHelper.read.
    if(n < 0)
      throw new MARSHAL("Invalid service context count: " + n);
    Vector contexts = new Vector();
    for(int i = 0; i < n; i++)
      contexts.addElement(new ServiceContext(in.read_ulong(), OctetSequenceHelper.read(in)));
    ServiceContext[] r_o = new ServiceContext[contexts.size()];
    contexts.copyInto(r_o);
    return r_o;
  }

  /**
   * Mirrors read: count, then id and data for each context.
   */
  public static void write(OutputStream out, ServiceContext[] s) {
    out.write_ulong(s.length);
    for(int i = 0; i < s.length; i++) {
      out.write_ulong(s[i].context_id);
      OctetSequenceHelper.write(out, s[i].context_data);
    }
  }
}
