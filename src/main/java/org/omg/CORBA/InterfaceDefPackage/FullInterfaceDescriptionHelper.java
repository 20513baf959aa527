/*
 * Rebuilds a FullInterfaceDescription from a stream by reading its members strictly in declaration
 * order, passing each operation and attribute entry to its own helper.
 */
package org.omg.CORBA.InterfaceDefPackage;

import org.omg.CORBA.AttributeDescription;
import org.omg.CORBA.AttributeDescriptionHelper;
import org.omg.CORBA.ContextIdSeqHelper;
import org.omg.CORBA.OperationDescription;
import org.omg.CORBA.OperationDescriptionHelper;
import org.omg.CORBA.portable.InputStream;

/**
 * Reads IDL InterfaceDef::FullInterfaceDescription: name, id, defined_in, version, operations,
 * attributes, base interface ids, then the interface TypeCode.
 */
public abstract class FullInterfaceDescriptionHelper {

    public static FullInterfaceDescription read(InputStream in) {
        FullInterfaceDescription value = new FullInterfaceDescription();
        value.name = in.read_string();
        value.id = in.read_string();
        value.defined_in = in.read_string();
        value.version = in.read_string();
        // Each sequence array is sized from its ulong count before its entries are read, so the
        // count must come before them; a zero count gives an empty array.
        value.operations = new OperationDescription[in.read_ulong()];
        for (int i = 0; i < value.operations.length; i++)
            value.operations[i] = OperationDescriptionHelper.read(in);
        value.attributes = new AttributeDescription[in.read_ulong()];
        for (int i = 0; i < value.attributes.length; i++)
            value.attributes[i] = AttributeDescriptionHelper.read(in);
        // The base ids have the string sequence layout, so the context id reader serves here.
        value.base_interfaces = ContextIdSeqHelper.read(in);
        value.type = in.read_TypeCode();
        return value;
    }
}
