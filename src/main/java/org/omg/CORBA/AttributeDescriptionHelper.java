/*
 * Reads an AttributeDescription from a stream and builds, once, the TypeCode that describes the
 * struct's six members.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;

/**
 * Marshals IDL AttributeDescription: name, id, defined_in, version, TypeCode, then the mode as
 * its int value.
 */
public abstract class AttributeDescriptionHelper {

    /**
     * Built on the first call to type() and reused by every later call.
     */
    private static TypeCode _type;

    public static AttributeDescription read(InputStream in) {
        // Java evaluates arguments left to right, so the fields are read in wire order; the mode
        // int goes through from_int, which throws BAD_PARAM for any value other than 0 or 1.
        return new AttributeDescription(in.read_string(), in.read_string(), in.read_string(),
                                        in.read_string(), in.read_TypeCode(),
                                        AttributeMode.from_int(in.read_long()));
    }

    public static TypeCode type() {
        if (_type == null) {
            ORB orb = ORB.init();
            TypeCode _string = orb.get_primitive_tc(TCKind.tk_string);
            StructMember[] _fields = new StructMember[6];
            _fields[0] = new StructMember("name", _string, null);
            _fields[1] = new StructMember("id", _string, null);
            _fields[2] = new StructMember("defined_in", _string, null);
            _fields[3] = new StructMember("version", _string, null);
            _fields[4] = new StructMember("type", orb.get_primitive_tc(TCKind.tk_TypeCode), null);
            // The mode member is an enum TypeCode whose labels follow the order of AttributeMode's
            // ints, with ATTR_NORMAL at 0 and ATTR_READONLY at 1.
            _fields[5] = new StructMember("mode", orb.create_enum_tc(
                "IDL:omg.org/CORBA/AttributeMode:1.0", "AttributeMode",
                new String[] {"ATTR_NORMAL", "ATTR_READONLY"}), null);
            _type = orb.create_struct_tc("IDL:omg.org/CORBA/AttributeDescription:1.0",
                                         "AttributeDescription", _fields);
        }
        return _type;
    }
}
