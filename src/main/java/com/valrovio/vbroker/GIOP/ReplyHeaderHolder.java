/*
 * Carries a ReplyHeader, so a method can hand one back through a parameter.
 */
package com.valrovio.vbroker.GIOP;

public final class ReplyHeaderHolder {
  public ReplyHeader value;

  public ReplyHeaderHolder() {
  }

  public ReplyHeaderHolder(ReplyHeader value) {
    this.value = value;
  }
}
