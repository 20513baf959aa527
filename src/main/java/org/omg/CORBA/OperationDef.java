/*
 * Repository view of an operation as attribute pairs: a getter and setter for result_def, params,
 * mode, contexts and exceptions, plus a read-only result TypeCode.
 */
package org.omg.CORBA;

/**
 * The Interface Repository definition of an operation.
 */
public interface OperationDef extends Contained {

    TypeCode result();

    IDLType result_def();

    void result_def(IDLType result_def);

    ParameterDescription[] params();

    void params(ParameterDescription[] params);

    OperationMode mode();

    void mode(OperationMode mode);

    String[] contexts();

    void contexts(String[] contexts);

    ExceptionDef[] exceptions();

    void exceptions(ExceptionDef[] exceptions);
}
