/*
 * Moves one TaggedComponent to and from a CDR stream as a ulong tag followed by a length-prefixed
 * octet sequence.
 */
package com.valrovio.vbroker.IOP;

import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Reads and writes TaggedComponent: ulong tag, octet sequence component_data.
 */
public abstract class TaggedComponentHelper {

  public static TaggedComponent read(InputStream in) {
    TaggedComponent r_o = new TaggedComponent();
    // Tags above 2147483647 arrive as negative ints.
    r_o.tag = in.read_ulong();
    r_o.component_data = OctetSequenceHelper.read(in);
    return r_o;
  }

  public static void write(OutputStream out, TaggedComponent s) {
    out.write_ulong(s.tag);
    OctetSequenceHelper.write(out, s.component_data);
  }
}
