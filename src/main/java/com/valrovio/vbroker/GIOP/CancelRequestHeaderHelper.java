package com.valrovio.vbroker.GIOP;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Reads and writes CancelRequestHeader: ulong request_id.
 */
public abstract class CancelRequestHeaderHelper {

  public static CancelRequestHeader read(InputStream in) {
    return new CancelRequestHeader(in.read_ulong());
  }

  public static void write(OutputStream out, CancelRequestHeader s) {
    out.write_ulong(s.request_id);
  }
}
