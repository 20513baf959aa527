/*
 * Converts locate reply headers to and from a stream, keeping the status as its shared
 * LocateStatusType instance.
 */
package com.valrovio.vbroker.GIOP;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Reads and writes LocateReplyHeader: ulong request_id, ulong locate_status.
 */
public abstract class LocateReplyHeaderHelper {

  public static LocateReplyHeader read(InputStream in) {
    LocateReplyHeader r_o = new LocateReplyHeader();
    r_o.request_id = in.read_ulong();
    // A code outside 0..2 makes from_int throw BAD_PARAM.
    r_o.locate_status = LocateStatusType.from_int(in.read_ulong());
    return r_o;
  }

  public static void write(OutputStream out, LocateReplyHeader s) {
    out.write_ulong(s.request_id);
    out.write_ulong(s.locate_status.value());
  }
}
