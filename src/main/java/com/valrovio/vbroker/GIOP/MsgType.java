/*
 * Enumerates the seven GIOP message types as shared instances, each carrying the octet code used
 * in the message header. from_int maps a code to its instance and value maps it back, while
 * toString looks the name up in _names by code.
 */
package com.valrovio.vbroker.GIOP;

/**
 * GIOP 1.0 message types; the int codes are the octet sent in the message header.
 */
public final class MsgType {
  public static final int _Request = 0;
  public static final int _Reply = 1;
  public static final int _CancelRequest = 2;
  public static final int _LocateRequest = 3;
  public static final int _LocateReply = 4;
  public static final int _CloseConnection = 5;
  public static final int _MessageError = 6;

  public static final MsgType Request = new MsgType(_Request);
  public static final MsgType Reply = new MsgType(_Reply);
  public static final MsgType CancelRequest = new MsgType(_CancelRequest);
  public static final MsgType LocateRequest = new MsgType(_LocateRequest);
  public static final MsgType LocateReply = new MsgType(_LocateReply);
  public static final MsgType CloseConnection = new MsgType(_CloseConnection);
  public static final MsgType MessageError = new MsgType(_MessageError);

  /**
   * Ordered by code, so _names[i] names the type whose code is i; toString depends on this order.
   */
  private static final String[] _names = {
    "Request", "Reply", "CancelRequest", "LocateRequest", "LocateReply",
    "CloseConnection", "MessageError"
  };

  private int __value;

  /**
   * The constructor is private, so the seven constants are the only instances.
   */
  private MsgType(int value) {
    __value = value;
  }

  public int value() {
    return __value;
  }

  /** Maps a code back to its shared instance, so instances can be compared with ==. */
  public static MsgType from_int(int value) {
    // For example, from_int(4) returns LocateReply, while from_int(7) throws BAD_PARAM instead of
    // making a new instance.
    switch(value) {
    case _Request:         return Request;
    case _Reply:           return Reply;
    case _CancelRequest:   return CancelRequest;
    case _LocateRequest:   return LocateRequest;
    case _LocateReply:     return LocateReply;
    case _CloseConnection: return CloseConnection;
    case _MessageError:    return MessageError;
    default: throw new org.omg.CORBA.BAD_PARAM("Enum out of range: [0..6]: " + value);
    }
  }

  public String toString() {
    return _names[__value];
  }
}
