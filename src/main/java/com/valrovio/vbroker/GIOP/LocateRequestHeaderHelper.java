/*
 * Converts locate request headers to and from a stream, with the id first and then the object key.
 */
package com.valrovio.vbroker.GIOP;

import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Reads and writes LocateRequestHeader: ulong request_id, octet sequence object_key.
 */
public abstract class LocateRequestHeaderHelper {

  public static LocateRequestHeader read(InputStream in) {
    LocateRequestHeader r_o = new LocateRequestHeader();
    r_o.request_id = in.read_ulong();
    // OctetSequenceHelper reads a ulong length followed by that many octets.
    r_o.object_key = OctetSequenceHelper.read(in);
    return r_o;
  }

  public static void write(OutputStream out, LocateRequestHeader s) {
    out.write_ulong(s.request_id);
    OctetSequenceHelper.write(out, s.object_key);
  }
}
