/*
 * Converts struct member arrays to and from a stream; read rebuilds each member by taking its
 * fields in the same order write emits them.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals IDL StructMemberSeq: ulong count, then name, TypeCode and IDLType reference of each
 * member.
 */
public abstract class StructMemberSeqHelper {

    public static StructMember[] read(InputStream in) {
        // Constructor arguments are evaluated left to right, which keeps the name, TypeCode and
        // IDLType reads in stream order.
        StructMember[] value = new StructMember[in.read_ulong()];
        for (int i = 0; i < value.length; i++)
            value[i] = new StructMember(in.read_string(), in.read_TypeCode(),
                                           IDLTypeHelper.read(in));
        return value;
    }

    public static void write(OutputStream out, StructMember[] value) {
        out.write_ulong(value.length);
        for (int i = 0; i < value.length; i++) {
            out.write_string(value[i].name);
            out.write_TypeCode(value[i].type);
            IDLTypeHelper.write(out, value[i].type_def);
        }
    }
}
