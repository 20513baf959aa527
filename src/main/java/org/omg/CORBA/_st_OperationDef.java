/*
 * Client-side proxy for the OperationDef attributes of an Interface Repository operation: its
 * result type, parameters, mode, contexts and raised exceptions. Each getter sends a "_get_"
 * request and decodes the reply with the matching Helper or stream read. Each setter sends a
 * "_set_" request with the value and ignores the reply body. A TRANSIENT restarts the call with a
 * new request, and other exceptions reach the caller; the Contained operations are inherited from
 * _st_Contained.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.OutputStream;

/**
 * Client stub for OperationDef. Each operation is one request on the delegate, sent again while
 * the ORB reports TRANSIENT.
 */
public class _st_OperationDef extends _st_Contained implements OperationDef {

    public String[] _ids() {
        return __ids;
    }
    private static String[] __ids = {
        "IDL:omg.org/CORBA/OperationDef:1.0",
        "IDL:omg.org/CORBA/Contained:1.0",
        "IDL:omg.org/CORBA/IRObject:1.0"
    };

    public TypeCode result() {
        while (true)
            try {
                // result is read-only here, since only a _get_result request exists and it returns
                // a TypeCode; result_def has both a getter and a setter.
                return _invoke(_request("_get_result", true), null).read_TypeCode();
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public IDLType result_def() {
        while (true)
            try {
                // result_def returns an IDLType object reference, which IDLTypeHelper decodes.
                return IDLTypeHelper.read(_invoke(_request("_get_result_def", true), null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public void result_def(IDLType result_def) {
        while (true)
            try {
                OutputStream _output = _request("_set_result_def", true);
                IDLTypeHelper.write(_output, result_def);
                _invoke(_output, null);
                return;
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public ParameterDescription[] params() {
        while (true)
            try {
                return ParDescriptionSeqHelper.read(_invoke(_request("_get_params", true), null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public void params(ParameterDescription[] params) {
        while (true)
            try {
                OutputStream _output = _request("_set_params", true);
                // ParDescriptionSeqHelper writes params as one sequence, the same helper the
                // getter reads with.
                ParDescriptionSeqHelper.write(_output, params);
                _invoke(_output, null);
                return;
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public OperationMode mode() {
        while (true)
            try {
                // The mode arrives as an int, the enum's value(), and OperationMode.from_int turns
                // it back into the enum; the setter below writes the same value().
                return OperationMode.from_int(
                    _invoke(_request("_get_mode", true), null).read_long());
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public void mode(OperationMode mode) {
        while (true)
            try {
                OutputStream _output = _request("_set_mode", true);
                _output.write_long(mode.value());
                _invoke(_output, null);
                return;
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public String[] contexts() {
        while (true)
            try {
                // The contexts are a sequence of strings read with ContextIdSeqHelper, the same
                // helper the setter writes with.
                return ContextIdSeqHelper.read(_invoke(_request("_get_contexts", true), null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public void contexts(String[] contexts) {
        while (true)
            try {
                OutputStream _output = _request("_set_contexts", true);
                ContextIdSeqHelper.write(_output, contexts);
                _invoke(_output, null);
                return;
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public ExceptionDef[] exceptions() {
        while (true)
            try {
                return ExceptionDefSeqHelper.read(_invoke(_request("_get_exceptions", true), null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public void exceptions(ExceptionDef[] exceptions) {
        while (true)
            try {
                OutputStream _output = _request("_set_exceptions", true);
                // The exceptions are sent as a sequence of ExceptionDef references, and the array
                // is written again on every retry.
                ExceptionDefSeqHelper.write(_output, exceptions);
                _invoke(_output, null);
                return;
            } catch (TRANSIENT _exception) {
                continue;
            }
    }
}
