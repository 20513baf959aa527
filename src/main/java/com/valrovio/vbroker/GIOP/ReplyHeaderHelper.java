/*
 * Converts reply headers to and from a stream: the service context list first, then the id and the
 * status.
 */
package com.valrovio.vbroker.GIOP;

import com.valrovio.vbroker.IOP.ServiceContextListHelper;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Reads and writes ReplyHeader in this field order: service contexts, ulong request_id, ulong
 * reply_status.
 */
public abstract class ReplyHeaderHelper {

  public static ReplyHeader read(InputStream in) {
    ReplyHeader r_o = new ReplyHeader();
    r_o.service_context = ServiceContextListHelper.read(in);
    r_o.request_id = in.read_ulong();
    // The status code must be 0 to 3; any other value makes from_int throw BAD_PARAM.
    r_o.reply_status = ReplyStatusType.from_int(in.read_ulong());
    return r_o;
  }

  /**
   * reply_status must be non-null, since its value() is what gets sent.
   */
  public static void write(OutputStream out, ReplyHeader s) {
    ServiceContextListHelper.write(out, s.service_context);
    out.write_ulong(s.request_id);
    out.write_ulong(s.reply_status.value());
  }
}
