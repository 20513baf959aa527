package org.omg.CORBA;

import org.omg.CORBA.DynAnyPackage.InvalidSeq;

/**
 * A DynAny of a struct or exception; its components are the members.
 */
public interface DynStruct extends DynAny
{
    /**
     * Name and kind of the member at the cursor.
     */
    String current_member_name();

    TCKind current_member_kind();

    /**
     * Members in declaration order, each with its name.
     */
    NameValuePair[] get_members();

    /**
     * Sets every member, in order and with the member names of the type.
     */
    void set_members(NameValuePair[] value) throws InvalidSeq;
}
