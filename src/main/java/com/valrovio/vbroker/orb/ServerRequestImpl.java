package com.valrovio.vbroker.orb;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.Bounds;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;

/**
 * A request to a dynamic implementation. The implementation reads the arguments with params
 * (once), then answers with result and its out values, or with except. The answer is written as
 * a stub reads it: the result, then the out and inout values in order; or the exception.
 */
public class ServerRequestImpl extends ServerRequest {

    private String _operation;
    private InputStream _in;
    private NVList _params;
    private Any _result;
    private Any _exception;

    public boolean invoke(DynamicImplementation impl, MethodPointer method,
                          InputStream in, OutputStream out) {
        _operation = method.method_name;
        _in = in;
        // During this call the implementation calls back params, result and except on this object.
        impl.invoke(this);
        // An exception takes precedence: the result and out values are not written.
        if (_exception != null) {
            _exception.write_value(out);
            return true;
        }
        // No result is written when the implementation set none.
        if (_result != null) {
            _result.write_value(out);
        }
        if (_params != null) {
            try {
                for (int i = 0; i < _params.count(); i++) {
                    NamedValue nv = _params.item(i);
                    // ARG_INOUT sets the ARG_OUT bit too, so out and inout values are both written
                    // here in list order.
                    if ((nv.flags() & ARG_OUT.value) != 0) {
                        nv.value().write_value(out);
                    }
                }
            } catch (Bounds ex) {
                // The index stays below count(), so Bounds here means the list is inconsistent.
                throw new INTERNAL(ex.toString());
            }
        }
        return false;
    }

    public String op_name() {
        return _operation;
    }

    public void params(NVList parameters) {
        // A second call would read the arguments from in again.
        if (_params != null) {
            throw new BAD_OPERATION("params() may be called once");
        }
        _params = parameters;
        try {
            for (int i = 0; i < parameters.count(); i++) {
                NamedValue nv = parameters.item(i);
                // The same bit test selects in and inout arguments; they are read in list order,
                // which must match the order the caller wrote them.
                if ((nv.flags() & ARG_IN.value) != 0) {
                    // Reads into the Any using the TypeCode the implementation set on it.
                    nv.value().read_value(_in, nv.value().type());
                }
            }
        } catch (Bounds ex) {
            throw new INTERNAL(ex.toString());
        }
    }

    public void result(Any value) {
        _result = value;
    }

    public void except(Any value) {
        _exception = value;
    }
}
