package org.omg.CORBA.InterfaceDefPackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.AttributeDescription;
import org.omg.CORBA.AttributeDescriptionHelper;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ContextIdSeqHelper;
import org.omg.CORBA.ORB;
import org.omg.CORBA.OperationDescription;
import org.omg.CORBA.OperationDescriptionHelper;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals IDL InterfaceDef::FullInterfaceDescription: name, id, defined_in, version,
 * operations, attributes, base interface ids, then the interface TypeCode.
 */
public abstract class FullInterfaceDescriptionHelper {

    private static TypeCode _type;

    public static FullInterfaceDescription read(InputStream in) {
        FullInterfaceDescription value = new FullInterfaceDescription();
        value.name = in.read_string();
        value.id = in.read_string();
        value.defined_in = in.read_string();
        value.version = in.read_string();
        value.operations = new OperationDescription[in.read_ulong()];
        for (int i = 0; i < value.operations.length; i++)
            value.operations[i] = OperationDescriptionHelper.read(in);
        value.attributes = new AttributeDescription[in.read_ulong()];
        for (int i = 0; i < value.attributes.length; i++)
            value.attributes[i] = AttributeDescriptionHelper.read(in);
        value.base_interfaces = ContextIdSeqHelper.read(in);
        value.type = in.read_TypeCode();
        return value;
    }

    public static void write(OutputStream out, FullInterfaceDescription value) {
        out.write_string(value.name);
        out.write_string(value.id);
        out.write_string(value.defined_in);
        out.write_string(value.version);
        out.write_ulong(value.operations.length);
        for (int i = 0; i < value.operations.length; i++)
            OperationDescriptionHelper.write(out, value.operations[i]);
        out.write_ulong(value.attributes.length);
        for (int i = 0; i < value.attributes.length; i++)
            AttributeDescriptionHelper.write(out, value.attributes[i]);
        ContextIdSeqHelper.write(out, value.base_interfaces);
        out.write_TypeCode(value.type);
    }

    public static void insert(Any any, FullInterfaceDescription value) {
        OutputStream out = any.create_output_stream();
        write(out, value);
        any.read_value(out.create_input_stream(), type());
    }

    public static FullInterfaceDescription extract(Any any) {
        // Only an Any whose TypeCode equals type() is accepted.
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE();
        return read(any.create_input_stream());
    }

    public static TypeCode type() {
        if (_type == null) {
            ORB orb = ORB.init();
            TypeCode _string = orb.get_primitive_tc(TCKind.tk_string);
            StructMember[] _fields = new StructMember[8];
            _fields[0] = new StructMember("name", _string, null);
            _fields[1] = new StructMember("id", _string, null);
            _fields[2] = new StructMember("defined_in", _string, null);
            _fields[3] = new StructMember("version", _string, null);
            _fields[4] = new StructMember("operations",
                orb.create_sequence_tc(0, OperationDescriptionHelper.type()), null);
            _fields[5] = new StructMember("attributes",
                orb.create_sequence_tc(0, AttributeDescriptionHelper.type()), null);
            _fields[6] = new StructMember("base_interfaces",
                orb.create_sequence_tc(0, _string), null);
            _fields[7] = new StructMember("type", orb.get_primitive_tc(TCKind.tk_TypeCode), null);
            _type = orb.create_struct_tc(id(), "FullInterfaceDescription", _fields);
        }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CORBA/InterfaceDef/FullInterfaceDescription:1.0";
    }
}
