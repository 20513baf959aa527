/*
 * Moves a RequestHeader to and from a CDR stream field by field, handing the service context list
 * to ServiceContextListHelper and both byte arrays to OctetSequenceHelper.
 */
package com.valrovio.vbroker.GIOP;

import com.valrovio.vbroker.IOP.ServiceContextListHelper;

import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Reads and writes RequestHeader in this field order: service contexts, ulong request_id, boolean
 * response_expected, octet sequence object_key, string operation, octet sequence principal.
 */
public abstract class RequestHeaderHelper {

  /**
   * Reads in exactly the order write uses, since the encoding carries no field names; swapping two
   * steps in either method misreads every later field.
   */
  public static RequestHeader read(InputStream in) {
    RequestHeader r_o = new RequestHeader();
    r_o.service_context = ServiceContextListHelper.read(in);
    // A ulong above 2147483647 arrives as a negative int, e.g. 4294967295 reads as -1.
    r_o.request_id = in.read_ulong();
    r_o.response_expected = in.read_boolean();
    r_o.object_key = OctetSequenceHelper.read(in);
    r_o.operation = in.read_string();
    r_o.requesting_principal = OctetSequenceHelper.read(in);
    return r_o;
  }

  public static void write(OutputStream out, RequestHeader s) {
    ServiceContextListHelper.write(out, s.service_context);
    out.write_ulong(s.request_id);
    out.write_boolean(s.response_expected);
    OctetSequenceHelper.write(out, s.object_key);
    out.write_string(s.operation);
    OctetSequenceHelper.write(out, s.requesting_principal);
  }
}
