package com.valrovio.vbroker.GIOP;

/**
 * GIOP 1.0 cancel request header: the id of the request to cancel.
 */
public final class CancelRequestHeader {
  /**
   * The id is sent as a ulong but held in an int, so ids above 2147483647 read as negative.
   */
  public int request_id;

  public CancelRequestHeader() {
  }

  public CancelRequestHeader(int request_id) {
    this.request_id = request_id;
  }
}
