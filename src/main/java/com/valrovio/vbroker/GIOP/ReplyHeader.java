/*
 * Holds a reply's service contexts, the id of the request it answers, and its status.
 */
package com.valrovio.vbroker.GIOP;

import com.valrovio.vbroker.IOP.ServiceContext;

/**
 * GIOP 1.0 reply header, written after the message header.
 */
public final class ReplyHeader {
  public ServiceContext[] service_context;
  public int request_id;
  public ReplyStatusType reply_status;

  public ReplyHeader() {
  }

  /**
   * The array is stored as given; it is not copied.
   */
  public ReplyHeader(ServiceContext[] service_context, int request_id, ReplyStatusType reply_status) {
    this.service_context = service_context;
    this.request_id = request_id;
    this.reply_status = reply_status;
  }

  public String toString() {
    // service_context is left out of the text.
    return "ReplyHeader[request_id=" + request_id + ", reply_status=" + reply_status + "]";
  }
}
