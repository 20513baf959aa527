package com.valrovio.vbroker.IOP;

/**
 * One service context of a request or reply header.
 */
public final class ServiceContext {
  /**
   * context_id is a ulong in an int; large ids read as negative.
   */
  public int context_id;
  public byte[] context_data;

  public ServiceContext() {
  }

  public ServiceContext(int context_id, byte[] context_data) {
    this.context_id = context_id;
    this.context_data = context_data;
  }
}
