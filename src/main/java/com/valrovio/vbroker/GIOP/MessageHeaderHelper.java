package com.valrovio.vbroker.GIOP;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Reads and writes MessageHeader in this field order: char[4] magic, Version, octet flags, octet
 * message_type, ulong message_size. The size is read in the stream's current byte order.
 */
public abstract class MessageHeaderHelper {

  public static MessageHeader read(InputStream in) {
    MessageHeader r_o = new MessageHeader();
    r_o.magic = new char[4];
    in.read_char_array(r_o.magic, 0, 4);
    r_o.GIOP_version = VersionHelper.read(in);
    r_o.flags = in.read_octet();
    r_o.message_type = in.read_octet();
    r_o.message_size = in.read_ulong();
    return r_o;
  }

  public static void write(OutputStream out, MessageHeader s) {
    out.write_char_array(s.magic, 0, 4);
    VersionHelper.write(out, s.GIOP_version);
    out.write_octet(s.flags);
    out.write_octet(s.message_type);
    out.write_ulong(s.message_size);
  }
}
