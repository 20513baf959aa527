package com.valrovio.vbroker.CONV_FRAME;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

import java.util.Vector;

/**
 * Reads and writes CodeSetComponentInfo as ForCharData then ForWcharData, each a CodeSetComponent:
 * ulong native_code_set, ulong count, that many ulong conversion_code_sets.
 */
public abstract class CodeSetComponentInfoHelper {

  public static CodeSetComponentInfo read(InputStream in) {
    CodeSetComponentInfo r_o = new CodeSetComponentInfo();
    r_o.ForCharData = readComponent(in);
    r_o.ForWcharData = readComponent(in);
    return r_o;
  }

  public static void write(OutputStream out, CodeSetComponentInfo s) {
    writeComponent(out, s.ForCharData);
    writeComponent(out, s.ForWcharData);
  }

  private static CodeSetComponent readComponent(InputStream in) {
    CodeSetComponent r_o = new CodeSetComponent();
    r_o.native_code_set = in.read_ulong();
    int n = in.read_ulong();
    // A negative count is rejected, and the codes are collected before the array is sized, so a
    // bad count cannot allocate more than the stream holds.
    if(n < 0)
      throw new MARSHAL("Invalid code set count: " + n);
    Vector codes = new Vector();
    for(int i = 0; i < n; i++)
      codes.addElement(new Integer(in.read_ulong()));
    r_o.conversion_code_sets = new int[codes.size()];
    for(int i = 0; i < r_o.conversion_code_sets.length; i++)
      r_o.conversion_code_sets[i] = ((Integer)codes.elementAt(i)).intValue();
    return r_o;
  }

  private static void writeComponent(OutputStream out, CodeSetComponent s) {
    out.write_ulong(s.native_code_set);
    out.write_ulong(s.conversion_code_sets.length);
    for(int i = 0; i < s.conversion_code_sets.length; i++)
      out.write_ulong(s.conversion_code_sets[i]);
  }
}
