/*
 * Reads an ExceptionDescription off a stream and builds, on first use, the struct TypeCode
 * describing the same five members in the same order; read and type must change together if the
 * struct does.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;

/**
 * Marshals IDL ExceptionDescription: name, id, defined_in, version, then its TypeCode.
 */
public abstract class ExceptionDescriptionHelper {

    private static TypeCode _type;

    public static ExceptionDescription read(InputStream in) {
        // Java evaluates arguments left to right, so the four strings land in name, id, defined_in
        // and version in wire order.
        return new ExceptionDescription(in.read_string(), in.read_string(), in.read_string(),
                                        in.read_string(), in.read_TypeCode());
    }

    public static TypeCode type() {
        if (_type == null) {
            ORB orb = ORB.init();
            TypeCode _string = orb.get_primitive_tc(TCKind.tk_string);
            StructMember[] _fields = new StructMember[5];
            _fields[0] = new StructMember("name", _string, null);
            _fields[1] = new StructMember("id", _string, null);
            _fields[2] = new StructMember("defined_in", _string, null);
            _fields[3] = new StructMember("version", _string, null);
            // Only the last member is a TypeCode; the other four share the one string TypeCode.
            _fields[4] = new StructMember("type", orb.get_primitive_tc(TCKind.tk_TypeCode), null);
            _type = orb.create_struct_tc("IDL:omg.org/CORBA/ExceptionDescription:1.0",
                                         "ExceptionDescription", _fields);
        }
        return _type;
    }
}
