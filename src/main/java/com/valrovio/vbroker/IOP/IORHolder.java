/*
 * Wraps one IOR so a callee can replace it in place.
 */
package com.valrovio.vbroker.IOP;

public final class IORHolder {
  public IOR value;

  public IORHolder() {
  }

  public IORHolder(IOR value) {
    this.value = value;
  }
}
