package com.valrovio.vbroker.GIOP;

import org.omg.CORBA.portable.InputStream;

/**
 * Reads MessageHeader in this field order: char[4] magic, Version, octet flags, octet
 * message_type, ulong message_size. The size is read in the stream's current byte order.
 */
public abstract class MessageHeaderHelper {

  public static MessageHeader read(InputStream in) {
    MessageHeader r_o = new MessageHeader();
    r_o.magic = new char[4];
    in.read_char_array(r_o.magic, 0, 4);
    r_o.GIOP_version = VersionHelper.read(in);
    // flags is not applied here. The stream's byte order at call time decides how message_size
    // reads.
    r_o.flags = in.read_octet();
    r_o.message_type = in.read_octet();
    r_o.message_size = in.read_ulong();
    return r_o;
  }
}
