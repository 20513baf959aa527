package com.valrovio.vbroker.CONV_FRAME;

import org.omg.CORBA.portable.OutputStream;

/**
 * Writes CodeSetComponentInfo as ForCharData then ForWcharData, each a CodeSetComponent:
 * ulong native_code_set, ulong count, that many ulong conversion_code_sets.
 */
public abstract class CodeSetComponentInfoHelper {

  /**
   * The order is fixed: char, then wchar.
   */
  public static void write(OutputStream out, CodeSetComponentInfo s) {
    writeComponent(out, s.ForCharData);
    writeComponent(out, s.ForWcharData);
  }

  private static void writeComponent(OutputStream out, CodeSetComponent s) {
    out.write_ulong(s.native_code_set);
    // A component with two conversion sets takes four ulongs: native, 2, and the two sets.
    out.write_ulong(s.conversion_code_sets.length);
    for(int i = 0; i < s.conversion_code_sets.length; i++)
      out.write_ulong(s.conversion_code_sets[i]);
  }
}
