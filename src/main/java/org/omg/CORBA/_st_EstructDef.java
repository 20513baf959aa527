/*
 * Client-side proxy for the EstructDef attributes base_def, the read-only base TypeCode and
 * members. Getters send a "_get_" request and decode the reply, and setters send a "_set_" request
 * carrying the new value and ignore the reply body; both repeat on TRANSIENT. The operations
 * inherited from TypedefDef come from the superclass stub.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.OutputStream;

/**
 * Client stub for EstructDef. Each operation is one request on the delegate, sent again while
 * the ORB reports TRANSIENT.
 */
public class _st_EstructDef extends _st_TypedefDef implements EstructDef {

    public String[] _ids() {
        return __ids;
    }
    private static String[] __ids = {
        "IDL:omg.org/CORBA/EstructDef:1.0",
        "IDL:omg.org/CORBA/TypedefDef:1.0",
        "IDL:omg.org/CORBA/Contained:1.0",
        "IDL:omg.org/CORBA/IRObject:1.0",
        "IDL:omg.org/CORBA/IDLType:1.0"
    };

    public EstructDef base_def() {
        while (true)
            try {
                return EstructDefHelper.read(_invoke(_request("_get_base_def", true), null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public void base_def(EstructDef base_def) {
        while (true)
            try {
                OutputStream _output = _request("_set_base_def", true);
                EstructDefHelper.write(_output, base_def);
                _invoke(_output, null);
                return;
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public TypeCode base() {
        while (true)
            try {
                // The TypeCode is read straight from the reply stream, and there is no setter, so
                // base is read-only on this stub.
                return _invoke(_request("_get_base", true), null).read_TypeCode();
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public StructMember[] members() {
        while (true)
            try {
                return StructMemberSeqHelper.read(_invoke(_request("_get_members", true), null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public void members(StructMember[] members) {
        while (true)
            try {
                // A new request is built on each attempt, so the whole members sequence is written
                // again after a TRANSIENT.
                OutputStream _output = _request("_set_members", true);
                StructMemberSeqHelper.write(_output, members);
                _invoke(_output, null);
                return;
            } catch (TRANSIENT _exception) {
                continue;
            }
    }
}
