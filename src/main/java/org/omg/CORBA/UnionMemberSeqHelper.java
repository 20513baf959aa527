package org.omg.CORBA;

import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals IDL UnionMemberSeq: ulong count, then name, label (any), TypeCode and IDLType
 * reference of each branch.
 */
public abstract class UnionMemberSeqHelper {

    public static void write(OutputStream out, UnionMember[] value) {
        out.write_ulong(value.length);
        for (int i = 0; i < value.length; i++) {
            out.write_string(value[i].name);
            // The label goes out as a full any, TypeCode and value, unlike the fixed-type fields.
            out.write_any(value[i].label);
            out.write_TypeCode(value[i].type);
            IDLTypeHelper.write(out, value[i].type_def);
        }
    }
}
