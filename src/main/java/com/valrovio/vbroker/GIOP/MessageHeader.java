/*
 * Holds the fields of a GIOP message header as MessageHeaderHelper reads them.
 */
package com.valrovio.vbroker.GIOP;

/**
 * The 12-byte header of every GIOP 1.0 message. flags bit 0 set means little-endian.
 */
public final class MessageHeader {
  /**
   * Four characters; toString builds a String from them, so a null array makes toString throw.
   */
  public char[] magic;
  public Version GIOP_version;
  public byte flags;
  public byte message_type;
  /**
   * The unsigned ulong is held in a Java int, so sizes of 2^31 or more appear negative.
   */
  public int message_size;

  public MessageHeader() {
  }

  public MessageHeader(char[] magic, Version GIOP_version, byte flags, byte message_type,
                       int message_size) {
    this.magic = magic;
    this.GIOP_version = GIOP_version;
    this.flags = flags;
    this.message_type = message_type;
    this.message_size = message_size;
  }

  public String toString() {
    return "MessageHeader[magic=" + new String(magic) + ", GIOP_version=" + GIOP_version +
      ", flags=" + flags + ", message_type=" + message_type + ", message_size=" + message_size + "]";
  }
}
