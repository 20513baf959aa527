/*
 * Implements the Visitable proxy by marshalling requests itself. The three operations that send
 * only a Visitor share call, while canVisit also writes a key string before the Visitor.
 */
package com.valrovio.vbroker.ir;

import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Client stub for Visitable. Each operation is one request on the delegate, sent again while the
 * ORB reports TRANSIENT.
 */
public class _st_Visitable extends ObjectImpl implements Visitable {

    public String[] _ids() {
        return __ids;
    }
    private static String[] __ids = {
        "IDL:valrovio.com/ir/Visitable:1.0"
    };

    public boolean isSoftVisited(Visitor visitor) {
        return call("isSoftVisited", visitor);
    }

    public boolean isVisited(Visitor visitor) {
        return call("isVisited", visitor);
    }

    public boolean visit(Visitor visitor) {
        return call("visit", visitor);
    }

    public boolean canVisit(String visitKey, Visitor visitor) {
        while (true)
            try {
                // Each retry builds a fresh request stream, because the stream from the failed
                // attempt was already handed to _invoke.
                OutputStream _output = _request("canVisit", true);
                // Arguments are written in the order the operation declares them: visitKey, then
                // the Visitor reference.
                _output.write_string(visitKey);
                _output.write_Object(visitor);
                return _invoke(_output, null).read_boolean();
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    /**
     * op names the remote operation. The true argument asks for a reply, and the single boolean in
     * that reply is the result.
     */
    private boolean call(String op, Visitor visitor) {
        while (true)
            try {
                OutputStream _output = _request(op, true);
                _output.write_Object(visitor);
                return _invoke(_output, null).read_boolean();
            } catch (TRANSIENT _exception) {
                continue;
            }
    }
}
