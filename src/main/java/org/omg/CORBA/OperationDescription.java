/*
 * Plain data holder for an operation's description, filled field by field by
 * OperationDescriptionHelper.read or all at once by the full constructor.
 */
package org.omg.CORBA;

/**
 * IDL struct OperationDescription: what OperationDef.describe() carries in its Any.
 */
public final class OperationDescription {

    public String name;
    public String id;
    public String defined_in;
    public String version;
    public TypeCode result;
    public OperationMode mode;
    public String[] contexts;
    public ParameterDescription[] parameters;
    public ExceptionDescription[] exceptions;

    public OperationDescription() {
    }

    /**
     * Stores the arrays it is given by reference, so a caller that later changes one of those
     * arrays changes this description too.
     */
    public OperationDescription(String name, String id, String defined_in, String version,
                                TypeCode result, OperationMode mode, String[] contexts,
                                ParameterDescription[] parameters,
                                ExceptionDescription[] exceptions) {
        this.name = name;
        this.id = id;
        this.defined_in = defined_in;
        this.version = version;
        this.result = result;
        this.mode = mode;
        this.contexts = contexts;
        this.parameters = parameters;
        this.exceptions = exceptions;
    }
}
