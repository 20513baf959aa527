/*
 * Decodes an operation description from a stream or an Any and builds its struct TypeCode. extract
 * compares the Any's TypeCode with type() and only then hands the Any's stream to read, which
 * takes the nine fields in declaration order. type() builds the TypeCode once through ORB.init()
 * and reuses it afterwards, nesting the parameter and exception TypeCodes that their helpers
 * supply.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;

/**
 * Marshals IDL OperationDescription, the value OperationDef.describe() returns in an Any: name,
 * id, defined_in, version, result TypeCode, mode, contexts, parameters, exceptions.
 */
public abstract class OperationDescriptionHelper {

    private static TypeCode _type;

    public static OperationDescription read(InputStream in) {
        OperationDescription value = new OperationDescription();
        value.name = in.read_string();
        value.id = in.read_string();
        value.defined_in = in.read_string();
        value.version = in.read_string();
        value.result = in.read_TypeCode();
        // The mode travels as a long; OperationMode.from_int turns 0 or 1 into the shared instance
        // and throws BAD_PARAM for any other value.
        value.mode = OperationMode.from_int(in.read_long());
        value.contexts = ContextIdSeqHelper.read(in);
        value.parameters = ParDescriptionSeqHelper.read(in);
        // The exception list is read inline: a ulong count sizes the array, then
        // ExceptionDescriptionHelper decodes each element in turn.
        value.exceptions = new ExceptionDescription[in.read_ulong()];
        for (int i = 0; i < value.exceptions.length; i++)
            value.exceptions[i] = ExceptionDescriptionHelper.read(in);
        return value;
    }

    public static OperationDescription extract(Any any) {
        // Only an Any whose TypeCode equals type() is accepted.
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE();
        return read(any.create_input_stream());
    }

    public static TypeCode type() {
        if (_type == null) {
            ORB orb = ORB.init();
            TypeCode _string = orb.get_primitive_tc(TCKind.tk_string);
            StructMember[] _fields = new StructMember[9];
            _fields[0] = new StructMember("name", _string, null);
            _fields[1] = new StructMember("id", _string, null);
            _fields[2] = new StructMember("defined_in", _string, null);
            _fields[3] = new StructMember("version", _string, null);
            _fields[4] = new StructMember("result", orb.get_primitive_tc(TCKind.tk_TypeCode), null);
            // Labels follow OperationMode's codes, so in this enum TypeCode OP_NORMAL is 0 and
            // OP_ONEWAY is 1.
            _fields[5] = new StructMember("mode", orb.create_enum_tc(
                "IDL:omg.org/CORBA/OperationMode:1.0", "OperationMode",
                new String[] {"OP_NORMAL", "OP_ONEWAY"}), null);
            // A bound of 0 makes the sequence unbounded.
            _fields[6] = new StructMember("contexts", orb.create_sequence_tc(0, _string), null);
            _fields[7] = new StructMember("parameters", ParDescriptionSeqHelper.type(), null);
            _fields[8] = new StructMember("exceptions",
                orb.create_sequence_tc(0, ExceptionDescriptionHelper.type()), null);
            _type = orb.create_struct_tc(id(), "OperationDescription", _fields);
        }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CORBA/OperationDescription:1.0";
    }
}
