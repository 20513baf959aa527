package com.valrovio.vbroker.GIOP;

/**
 * GIOP 1.0 locate reply header; an OBJECT_FORWARD status is followed by the IOR.
 */
public final class LocateReplyHeader {
  /**
   * Repeats the request_id of the locate request it answers.
   */
  public int request_id;
  /**
   * toString prints the status by name.
   */
  public LocateStatusType locate_status;

  public LocateReplyHeader() {
  }

  public LocateReplyHeader(int request_id, LocateStatusType locate_status) {
    this.request_id = request_id;
    this.locate_status = locate_status;
  }

  public String toString() {
    return "LocateReplyHeader[request_id=" + request_id + ", locate_status=" + locate_status + "]";
  }
}
