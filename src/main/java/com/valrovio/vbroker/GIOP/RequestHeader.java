/*
 * Holds one GIOP 1.0 request header as public mutable fields, which RequestHeaderHelper fills one
 * by one after the no-argument constructor and reads back when writing. toString renders the
 * fields for logging, wrapping the object key and principal byte arrays in OctetSequence and
 * leaving the service contexts out.
 */
package com.valrovio.vbroker.GIOP;

import com.valrovio.vbroker.IOP.ServiceContext;
import com.valrovio.vbroker.orb.OctetSequence;

/**
 * GIOP 1.0 request header, written after the message header.
 */
public final class RequestHeader {
  public ServiceContext[] service_context;
  public int request_id;
  public boolean response_expected;
  public byte[] object_key;
  public String operation;
  public byte[] requesting_principal;

  public RequestHeader() {
  }

  /**
   * Keeps the given arrays by reference, so the caller and the header share them.
   */
  public RequestHeader(ServiceContext[] service_context, int request_id, boolean response_expected,
                       byte[] object_key, String operation, byte[] requesting_principal) {
    this.service_context = service_context;
    this.request_id = request_id;
    this.response_expected = response_expected;
    this.object_key = object_key;
    this.operation = operation;
    this.requesting_principal = requesting_principal;
  }

  public String toString() {
    return "RequestHeader[request_id=" + request_id + ", response_expected=" + response_expected +
      ", object_key=" + new OctetSequence(object_key) + ", operation=" + operation +
      ", requesting_principal=" + new OctetSequence(requesting_principal) + "]";
  }
}
