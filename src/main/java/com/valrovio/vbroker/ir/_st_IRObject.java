/*
 * Client stub adding comment and file_name string attributes to the standard IRObject stub, each
 * accessor sending one request through the inherited delegate.
 */
package com.valrovio.vbroker.ir;

import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.OutputStream;

public class _st_IRObject
    extends org.omg.CORBA._st_IRObject
    implements IRObject {

    public String[] _ids() {
        return __ids;
    }
    /**
     * Two ids, this package's first and the standard one second.
     */
    private static String[] __ids = {
        "IDL:valrovio.com/ir/IRObject:1.0", "IDL:omg.org/CORBA/IRObject:1.0"
    };

// VisiBroker only
    public void comment(String p1) {
        try {
            // Setters use the _set_ prefix with the value as the only argument; the reply carries
            // no data.
            OutputStream _output = this._request("_set_comment", true);
            _output.write_string(p1);
            this._invoke(_output, null);
            return;
        } catch (TRANSIENT _exception) {
            // A TRANSIENT failure resends the value by calling itself.
            comment(p1);
            return;
        }
    }

    public String comment() {
        try {
            // The getter sends a request with no arguments and reads one string from the reply.
            return this._invoke(this._request("_get_comment", true), null).read_string();
        } catch (TRANSIENT _exception) {
            // A TRANSIENT failure retries the get by recursing.
            return comment();
        }
    }

    public void file_name(String p1) {
        try {
            OutputStream _output = this._request("_set_file_name", true);
            _output.write_string(p1);
            this._invoke(_output, null);
            return;
        } catch (TRANSIENT _exception) {
            file_name(p1);
            return;
        }
    }

    /**
     * file_name follows the same getter pattern and TRANSIENT retry as comment.
     */
    public String file_name() {
        try {
            return this._invoke(this._request("_get_file_name", true), null).read_string();
        } catch (TRANSIENT _exception) {
            return file_name();
        }
    }
}
