/*
 * Enumerates the four reply statuses as shared instances; from_int maps a received code to its
 * instance, and value gives the code to send.
 */
package com.valrovio.vbroker.GIOP;

/**
 * Status of a GIOP 1.0 reply, sent as a ulong after the request id.
 */
public final class ReplyStatusType {
  public static final int _NO_EXCEPTION = 0;
  public static final int _USER_EXCEPTION = 1;
  public static final int _SYSTEM_EXCEPTION = 2;
  public static final int _LOCATION_FORWARD = 3;

  public static final ReplyStatusType NO_EXCEPTION = new ReplyStatusType(_NO_EXCEPTION);
  public static final ReplyStatusType USER_EXCEPTION = new ReplyStatusType(_USER_EXCEPTION);
  public static final ReplyStatusType SYSTEM_EXCEPTION = new ReplyStatusType(_SYSTEM_EXCEPTION);
  public static final ReplyStatusType LOCATION_FORWARD = new ReplyStatusType(_LOCATION_FORWARD);

  /**
   * Indexed by code, so this order must match the constants; toString reads _names[__value].
   */
  private static final String[] _names = {
    "NO_EXCEPTION", "USER_EXCEPTION", "SYSTEM_EXCEPTION", "LOCATION_FORWARD"
  };

  private int __value;

  /**
   * The constructor is private, so the four constants are the only instances and == can compare
   * them.
   */
  private ReplyStatusType(int value) {
    __value = value;
  }

  public int value() {
    return __value;
  }

  /** Maps a code back to its shared instance, so instances can be compared with ==. */
  public static ReplyStatusType from_int(int value) {
    // For example, from_int(1) yields USER_EXCEPTION, while from_int(4) or a negative code throws
    // BAD_PARAM instead of returning an instance.
    switch(value) {
    case _NO_EXCEPTION:     return NO_EXCEPTION;
    case _USER_EXCEPTION:   return USER_EXCEPTION;
    case _SYSTEM_EXCEPTION: return SYSTEM_EXCEPTION;
    case _LOCATION_FORWARD: return LOCATION_FORWARD;
    default: throw new org.omg.CORBA.BAD_PARAM("Enum out of range: [0..3]: " + value);
    }
  }

  public String toString() {
    return _names[__value];
  }
}
