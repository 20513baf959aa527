/*
 * Encodes a Version as two octets and describes it with a struct TypeCode of two octet members,
 * whose repository id comes from id().
 */
package com.valrovio.vbroker.GIOP;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Reads and writes Version as octet major, octet minor.
 */
public abstract class VersionHelper {
  /**
   * Built on the first type() call and returned from then on.
   */
  private static TypeCode _type;

  public static Version read(InputStream in) {
    Version r_o = new Version();
    r_o.major = in.read_octet();
    r_o.minor = in.read_octet();
    return r_o;
  }

  /**
   * Writes no length or padding: a Version is exactly two octets on the wire.
   */
  public static void write(OutputStream out, Version s) {
    out.write_octet(s.major);
    out.write_octet(s.minor);
  }

  /**
   * Uses the singleton ORB from ORB.init(), so the TypeCode does not depend on any application
   * ORB.
   */
  public static TypeCode type() {
    if(_type == null) {
      ORB orb = ORB.init();
      StructMember[] _fields = new StructMember[2];
      _fields[0] = new StructMember("major", orb.get_primitive_tc(TCKind.tk_octet), null);
      _fields[1] = new StructMember("minor", orb.get_primitive_tc(TCKind.tk_octet), null);
      _type = orb.create_struct_tc(id(), "Version", _fields);
    }
    return _type;
  }

  public static String id() {
    return "IDL:valrovio.com/GIOP/Version:1.0";
  }
}
