package com.valrovio.vbroker.CONV_FRAME;

/**
 * Body of a TAG_CODE_SETS component: the code sets for char and for wchar data.
 */
public final class CodeSetComponentInfo {
  /**
   * Both components must be set before writing. Char data is written first.
   */
  public CodeSetComponent ForCharData;
  public CodeSetComponent ForWcharData;

  public CodeSetComponentInfo() {
  }

  public CodeSetComponentInfo(CodeSetComponent ForCharData, CodeSetComponent ForWcharData) {
    this.ForCharData = ForCharData;
    this.ForWcharData = ForWcharData;
  }
}
