package com.valrovio.vbroker.ir;

import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Client stub for Traversable. The operation is one request on the delegate, sent again while
 * the ORB reports TRANSIENT.
 */
public class _st_Traversable extends ObjectImpl implements Traversable {

    public String[] _ids() {
        return __ids;
    }
    /**
     * The only repository id this stub answers to.
     */
    private static String[] __ids = {
        "IDL:valrovio.com/ir/Traversable:1.0"
    };

    public boolean traverse(Visitor visitor) {
        // Each try builds a new request, so a resend never reuses a stream partly written.
        while (true)
            try {
                OutputStream _output = _request("traverse", true);
                _output.write_Object(visitor);
                // True asks for a reply, and the result is read from it.
                return _invoke(_output, null).read_boolean();
            } catch (TRANSIENT _exception) {
                // Only TRANSIENT is retried. Any other exception reaches the caller.
                continue;
            }
    }
}
