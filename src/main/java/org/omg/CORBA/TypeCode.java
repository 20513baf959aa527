package org.omg.CORBA;

import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;

/**
 * Describes an IDL type. An operation that does not apply to the kind throws BadKind; a member
 * index out of range throws Bounds.
 */
public abstract class TypeCode
{
    /**
     * True when both describe the same type.
     */
    public abstract boolean equal(TypeCode tc);

    /**
     * Applies to every kind; check it before calling the kind-specific operations, which throw
     * BadKind otherwise.
     */
    public abstract TCKind kind();

    /**
     * The repository id of a named kind, like the ids the helpers pass to create_struct_tc.
     */
    public abstract String id() throws BadKind;

    public abstract String name() throws BadKind;

    /**
     * Valid member indexes run from 0 to member_count() - 1.
     */
    public abstract int member_count() throws BadKind;

    public abstract String member_name(int index) throws BadKind, Bounds;

    public abstract TypeCode member_type(int index) throws BadKind, Bounds;

    public abstract Any member_label(int index) throws BadKind, Bounds;

    public abstract TypeCode discriminator_type() throws BadKind;

    /**
     * Index of the union's default member, or -1 when it has none.
     */
    public abstract int default_index() throws BadKind;

    /**
     * Bound of a string or sequence (0 when unbounded), or length of an array.
     */
    public abstract int length() throws BadKind;

    /**
     * Element type of a sequence or array, or original type of an alias.
     */
    public abstract TypeCode content_type() throws BadKind;
}
