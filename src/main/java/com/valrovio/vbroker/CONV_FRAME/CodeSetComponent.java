package com.valrovio.vbroker.CONV_FRAME;

/**
 * A code set that data of one kind is sent in natively, and those it can be converted to.
 */
public final class CodeSetComponent {
  public int native_code_set;
  /**
   * Must not be null, since the helper writes its length. It may be empty.
   */
  public int[] conversion_code_sets;

  public CodeSetComponent() {
  }

  public CodeSetComponent(int native_code_set, int[] conversion_code_sets) {
    this.native_code_set = native_code_set;
    this.conversion_code_sets = conversion_code_sets;
  }
}
