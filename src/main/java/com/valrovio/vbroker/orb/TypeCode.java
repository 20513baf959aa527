package com.valrovio.vbroker.orb;

import org.omg.CORBA.StructMember;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * The ORB's TypeCodes (TypeCodeImpl): the init_* methods give a TypeCode made by create_tc() its
 * kind and contents and return it; read and write carry it in CDR. With alreadyEncapsulated,
 * complex kinds are read and written without an encapsulation of their own.
 */
public abstract class TypeCode extends org.omg.CORBA.TypeCode {

    /**
     * Reader and writer must use the same alreadyEncapsulated value, or the rest of the stream is
     * read out of step.
     */
    public abstract TypeCode read(InputStream in, boolean alreadyEncapsulated);

    public abstract void write(OutputStream out, boolean alreadyEncapsulated);

    public abstract TypeCode init_struct(String id, String name, StructMember[] members);

    public abstract TypeCode init_estruct(String id, String name,
                                          org.omg.CORBA.TypeCode baseType,
                                          StructMember[] members);

    public abstract TypeCode init_except(String id, String name, StructMember[] members);

    public abstract TypeCode init_union(String id, String name,
                                        org.omg.CORBA.TypeCode discriminatorType,
                                        UnionMember[] members);

    public abstract TypeCode init_enum(String id, String name, String[] members);

    public abstract TypeCode init_alias(String id, String name, org.omg.CORBA.TypeCode type);

    public abstract TypeCode init_interface(String id, String name);

    /**
     * As in CORBA, a bound of 0 means an unbounded string.
     */
    public abstract TypeCode init_string(int bound);

    public abstract TypeCode init_wstring(int bound);

    /**
     * A bound of 0 gives an unbounded sequence.
     */
    public abstract TypeCode init_sequence(org.omg.CORBA.TypeCode elementType, int bound);

    public abstract TypeCode init_recursive_sequence(int bound, int offset);

    /**
     * length is the fixed number of elements, not an upper bound.
     */
    public abstract TypeCode init_array(org.omg.CORBA.TypeCode elementType, int length);
}
