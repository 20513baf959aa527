package com.valrovio.vbroker.IOP;

/**
 * One component of a multiple-components profile or an IIOP 1.1 profile body.
 */
public final class TaggedComponent {
  /**
   * tag is a ulong in an int; tags above 2147483647 appear negative.
   */
  public int tag;
  public byte[] component_data;

  public TaggedComponent() {
  }

  public TaggedComponent(int tag, byte[] component_data) {
    this.tag = tag;
    this.component_data = component_data;
  }
}
