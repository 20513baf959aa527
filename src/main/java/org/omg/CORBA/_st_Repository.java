/*
 * Client-side proxy for Repository. It looks entries up by repository id, fetches primitive type
 * definitions, and creates string, wstring, sequence and array types, none of which take an id or
 * name. Each method writes its arguments in IDL order, sends one request and decodes the reply
 * stub with a Helper, starting over on TRANSIENT. The Container operations come from
 * _st_Container.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.OutputStream;

/**
 * Client stub for Repository. Each operation is one request on the delegate, sent again while
 * the ORB reports TRANSIENT.
 */
public class _st_Repository extends _st_Container implements Repository {

    public String[] _ids() {
        return __ids;
    }
    private static String[] __ids = {
        "IDL:omg.org/CORBA/Repository:1.0",
        "IDL:omg.org/CORBA/Container:1.0",
        "IDL:omg.org/CORBA/IRObject:1.0"
    };

    public Contained lookup_id(String search_id) {
        while (true)
            try {
                OutputStream _output = _request("lookup_id", true);
                _output.write_string(search_id);
                return ContainedHelper.read(_invoke(_output, null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public PrimitiveDef get_primitive(PrimitiveKind kind) {
        while (true)
            try {
                OutputStream _output = _request("get_primitive", true);
                // kind travels as its int value(), so the repository receives a number rather than
                // a name.
                _output.write_long(kind.value());
                return PrimitiveDefHelper.read(_invoke(_output, null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public StringDef create_string(int bound) {
        while (true)
            try {
                OutputStream _output = _request("create_string", true);
                // bound is written as an unsigned long, so a negative Java int reaches the server
                // as a large unsigned value; for example, -1 arrives as 4294967295.
                _output.write_ulong(bound);
                return StringDefHelper.read(_invoke(_output, null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public WstringDef create_wstring(int bound) {
        while (true)
            try {
                OutputStream _output = _request("create_wstring", true);
                _output.write_ulong(bound);
                return WstringDefHelper.read(_invoke(_output, null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public SequenceDef create_sequence(int bound, IDLType element_type) {
        while (true)
            try {
                OutputStream _output = _request("create_sequence", true);
                // The bound comes before the element type, because the server reads them in IDL
                // order.
                _output.write_ulong(bound);
                IDLTypeHelper.write(_output, element_type);
                return SequenceDefHelper.read(_invoke(_output, null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public ArrayDef create_array(int length, IDLType element_type) {
        while (true)
            try {
                OutputStream _output = _request("create_array", true);
                // length uses the same unsigned encoding as the bounds above.
                _output.write_ulong(length);
                IDLTypeHelper.write(_output, element_type);
                return ArrayDefHelper.read(_invoke(_output, null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }
}
