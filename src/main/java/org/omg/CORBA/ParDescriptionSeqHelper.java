/*
 * Converts parameter description arrays to and from a stream, with write and read mirroring each
 * other field for field, and builds the matching sequence TypeCode once for reuse.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals IDL ParDescriptionSeq: ulong count, then name, TypeCode, IDLType reference and mode
 * (as its int value) of each parameter.
 */
public abstract class ParDescriptionSeqHelper {

    private static TypeCode _type;

    public static ParameterDescription[] read(InputStream in) {
        // Java evaluates constructor arguments left to right, so the string, TypeCode, IDLType
        // reference and mode are taken from the stream in the order write put them. A count of 0
        // gives an empty array.
        ParameterDescription[] value = new ParameterDescription[in.read_ulong()];
        for (int i = 0; i < value.length; i++)
            value[i] = new ParameterDescription(in.read_string(), in.read_TypeCode(),
                                                IDLTypeHelper.read(in),
                                                ParameterMode.from_int(in.read_long()));
        return value;
    }

    public static void write(OutputStream out, ParameterDescription[] value) {
        out.write_ulong(value.length);
        for (int i = 0; i < value.length; i++) {
            out.write_string(value[i].name);
            out.write_TypeCode(value[i].type);
            IDLTypeHelper.write(out, value[i].type_def);
            // The mode goes out as its int code; read maps it back through ParameterMode.from_int,
            // which rejects codes outside 0 to 2 with BAD_PARAM.
            out.write_long(value[i].mode.value());
        }
    }

    /**
     * The TypeCode of the sequence, which OperationDescriptionHelper builds into its own.
     */
    public static TypeCode type() {
        if (_type == null) {
            ORB orb = ORB.init();
            StructMember[] _fields = new StructMember[4];
            _fields[0] = new StructMember("name", orb.get_primitive_tc(TCKind.tk_string), null);
            _fields[1] = new StructMember("type", orb.get_primitive_tc(TCKind.tk_TypeCode), null);
            _fields[2] = new StructMember("type_def", IDLTypeHelper.type(), null);
            // Label order matches ParameterMode's codes: PARAM_IN 0, PARAM_OUT 1, PARAM_INOUT 2.
            _fields[3] = new StructMember("mode", orb.create_enum_tc(
                "IDL:omg.org/CORBA/ParameterMode:1.0", "ParameterMode",
                new String[] {"PARAM_IN", "PARAM_OUT", "PARAM_INOUT"}), null);
            _type = orb.create_sequence_tc(0, orb.create_struct_tc(
                "IDL:omg.org/CORBA/ParameterDescription:1.0", "ParameterDescription", _fields));
        }
        return _type;
    }
}
