/*
 * Client-side proxy for a remote attribute definition: each accessor builds a request named after
 * the attribute, sends it through the inherited delegate and decodes the reply. Getters send a
 * "_get_" request with no arguments; setters write the new value before sending "_set_". Every
 * call sits in a loop that starts over on TRANSIENT.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.OutputStream;

/**
 * Client stub for AttributeDef. Each operation is one request on the delegate, sent again while
 * the ORB reports TRANSIENT.
 */
public class _st_AttributeDef extends _st_Contained implements AttributeDef {

    public String[] _ids() {
        return __ids;
    }
    /**
     * Repository ids this stub answers to, most derived first, returned by _ids().
     */
    private static String[] __ids = {
        "IDL:omg.org/CORBA/AttributeDef:1.0",
        "IDL:omg.org/CORBA/Contained:1.0",
        "IDL:omg.org/CORBA/IRObject:1.0"
    };

    public TypeCode type() {
        while (true)
            try {
                return _invoke(_request("_get_type", true), null).read_TypeCode();
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public IDLType type_def() {
        while (true)
            try {
                return IDLTypeHelper.read(_invoke(_request("_get_type_def", true), null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public void type_def(IDLType type_def) {
        while (true)
            try {
                // The request is created inside the try, so each retry after TRANSIENT writes the
                // argument into a fresh stream instead of reusing one already sent.
                OutputStream _output = _request("_set_type_def", true);
                IDLTypeHelper.write(_output, type_def);
                _invoke(_output, null);
                return;
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public AttributeMode mode() {
        while (true)
            try {
                return AttributeMode.from_int(
                    _invoke(_request("_get_mode", true), null).read_long());
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public void mode(AttributeMode mode) {
        while (true)
            try {
                OutputStream _output = _request("_set_mode", true);
                // The mode goes out as its int code, and mode() reads it back with
                // AttributeMode.from_int.
                _output.write_long(mode.value());
                _invoke(_output, null);
                return;
            } catch (TRANSIENT _exception) {
                continue;
            }
    }
}
