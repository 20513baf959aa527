/*
 * Holds the id of a locate request and the key of the object it asks about.
 */
package com.valrovio.vbroker.GIOP;

import com.valrovio.vbroker.orb.OctetSequence;

/**
 * GIOP 1.0 locate request header, written after the message header.
 */
public final class LocateRequestHeader {
  public int request_id;
  /**
   * Both constructors store the array as given; it is not copied.
   */
  public byte[] object_key;

  public LocateRequestHeader() {
  }

  public LocateRequestHeader(int request_id, byte[] object_key) {
    this.request_id = request_id;
    this.object_key = object_key;
  }

  public String toString() {
    return "LocateRequestHeader[request_id=" + request_id +
      ", object_key=" + new OctetSequence(object_key) + "]";
  }
}
