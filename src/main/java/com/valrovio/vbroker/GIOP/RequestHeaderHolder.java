/*
 * Wraps one RequestHeader so a callee can replace it in place.
 */
package com.valrovio.vbroker.GIOP;

public final class RequestHeaderHolder {
  public RequestHeader value;

  public RequestHeaderHolder() {
  }

  public RequestHeaderHolder(RequestHeader value) {
    this.value = value;
  }
}
