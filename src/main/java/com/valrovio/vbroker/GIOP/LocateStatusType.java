package com.valrovio.vbroker.GIOP;

/**
 * Status of a GIOP 1.0 locate reply, sent as a ulong after the request id.
 */
public final class LocateStatusType {
  /**
   * These codes are the values sent on the wire.
   */
  public static final int _UNKNOWN_OBJECT = 0;
  public static final int _OBJECT_HERE = 1;
  public static final int _OBJECT_FORWARD = 2;

  public static final LocateStatusType UNKNOWN_OBJECT = new LocateStatusType(_UNKNOWN_OBJECT);
  public static final LocateStatusType OBJECT_HERE = new LocateStatusType(_OBJECT_HERE);
  public static final LocateStatusType OBJECT_FORWARD = new LocateStatusType(_OBJECT_FORWARD);

  /**
   * Indexed by code, so the order must match the constants above.
   */
  private static final String[] _names = { "UNKNOWN_OBJECT", "OBJECT_HERE", "OBJECT_FORWARD" };

  private int __value;

  /**
   * Private, so the three constants are the only instances and == compares them.
   */
  private LocateStatusType(int value) {
    __value = value;
  }

  public int value() {
    return __value;
  }

  /** Maps a code back to its shared instance, so instances can be compared with ==. */
  public static LocateStatusType from_int(int value) {
    switch(value) {
    case _UNKNOWN_OBJECT: return UNKNOWN_OBJECT;
    case _OBJECT_HERE:    return OBJECT_HERE;
    case _OBJECT_FORWARD: return OBJECT_FORWARD;
    // Any code outside 0..2 is rejected, not mapped.
    default: throw new org.omg.CORBA.BAD_PARAM("Enum out of range: [0..2]: " + value);
    }
  }

  public String toString() {
    return _names[__value];
  }
}
