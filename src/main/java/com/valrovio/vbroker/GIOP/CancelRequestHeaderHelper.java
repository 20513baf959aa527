/*
 * Reads a cancel request header from a stream; the request id is its only field.
 */
package com.valrovio.vbroker.GIOP;

import org.omg.CORBA.portable.InputStream;

/**
 * Reads CancelRequestHeader: ulong request_id.
 */
public abstract class CancelRequestHeaderHelper {

  public static CancelRequestHeader read(InputStream in) {
    return new CancelRequestHeader(in.read_ulong());
  }
}
