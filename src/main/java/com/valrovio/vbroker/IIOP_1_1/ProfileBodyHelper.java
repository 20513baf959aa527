/*
 * Converts an IIOP profile body to and from a CORBA stream, field by field: version, host, port,
 * object key, then tagged components only when the minor version is 1. insert and extract wrap the
 * same read and write routines in an Any, using the type code that type() builds. read and write
 * must stay in the same field order, or encoded bodies will not round-trip.
 */
package com.valrovio.vbroker.IIOP_1_1;

import com.valrovio.vbroker.GIOP.VersionHelper;
import com.valrovio.vbroker.IOP.TaggedComponent;
import com.valrovio.vbroker.IOP.TaggedComponentHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

import java.util.Vector;

public abstract class ProfileBodyHelper  {
  private static TypeCode _type;

  private static ORB _orb() {
    return ORB.init();
  }

 
  /**
   * Fields are consumed in wire order. The major version is checked before anything past it is
   * read, so a body with major 2 fails before its host is touched.
   */
  public static ProfileBody read(InputStream in) {

    ProfileBody  r_o = new ProfileBody();
    r_o.iiop_version = VersionHelper.read(in);

    // Only major version 1 is accepted; anything else throws INV_OBJREF
    if(r_o.iiop_version.major != 1)
    throw new INV_OBJREF("Unsupported IIOP_1_1 version: " + r_o.iiop_version);

    r_o.host = in.read_string();
    r_o.port = in.read_ushort();
    r_o.object_key = OctetSequenceHelper.read(in);
    // tagged components are only present for minor version 1
    if(r_o.iiop_version.minor == 0x01) {
    
        // The count is a signed long. For example, -1 raises MARSHAL, while 0 yields an empty
        // components array.
        int loop_var_0 = in.read_long();
        if(loop_var_0 < 0)
          throw new MARSHAL("Invalid tagged component count: " + loop_var_0);
        Vector components = new Vector();
        for(int c_0 = 0; c_0 < loop_var_0; c_0++)
          components.addElement(TaggedComponentHelper.read(in));
        // The elements are gathered in a Vector first and then copied into an array of exactly the
        // final size.
        r_o.components = new TaggedComponent[components.size()];
        components.copyInto(r_o.components);

    }

    return r_o;
  }

  public static void write(OutputStream out, ProfileBody s) {
    VersionHelper.write(out, s.iiop_version);
    out.write_string(s.host);
    out.write_ushort(s.port);
    OctetSequenceHelper.write(out, s.object_key);

    // Same minor-version test as read. When minor is 1, components must be non-null. The major
    // version is not checked on this side.
    if(s.iiop_version.minor == 0x01) {
    
        out.write_long(s.components.length);
        for(int c_0 = 0; c_0 < s.components.length; c_0++)
          TaggedComponentHelper.write(out, s.components[c_0]);

    }
  }

  /**
   * Encodes s into a fresh stream, then loads that stream into the Any under this struct's type
   * code.
   */
  public static void insert(Any a, ProfileBody s) {
    OutputStream out = a.create_output_stream();
    write(out, s);
    a.read_value(out.create_input_stream(), type());
  }

  /**
   * Decodes only when the Any's type code equals type(); any other type raises BAD_TYPECODE.
   */
  public static ProfileBody extract(Any a) {
    if(a.type().equal(type()))
      return read(a.create_input_stream());
    throw new BAD_TYPECODE();
  }

  /**
   * Built on the first call and kept in _type. Later calls return the same TypeCode.
   */
  public static TypeCode type() {
    if(_type == null) {
      StructMember[]      _fields = new StructMember[4];
      _fields[0] = new StructMember("iiop_version", VersionHelper.type(), null);
      _fields[1] = new StructMember("host", _orb().get_primitive_tc(TCKind.tk_string), null);
      _fields[2] = new StructMember("port", _orb().get_primitive_tc(TCKind.tk_ushort), null);
      _fields[3] = new StructMember("object_key", _orb().create_sequence_tc(0, _orb().get_primitive_tc(TCKind.tk_octet)), null);
      _type = _orb().create_struct_tc(id(), "ProfileBody", _fields);
    }
    return _type;
  }

  public static String id() {
    return "IDL:valrovio.com/IIOP_1_1/ProfileBody:1.0";
  }


}
