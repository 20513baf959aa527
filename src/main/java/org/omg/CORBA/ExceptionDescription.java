/*
 * Plain holder for one exception description, filled field by field or all at once through the
 * full constructor; it has no checks, so fields may stay null.
 */
package org.omg.CORBA;

/**
 * IDL struct ExceptionDescription: one exception an operation may raise.
 */
public final class ExceptionDescription {

    public String name;
    public String id;
    public String defined_in;
    public String version;
    public TypeCode type;

    public ExceptionDescription() {
    }

    public ExceptionDescription(String name, String id, String defined_in, String version,
                                TypeCode type) {
        this.name = name;
        this.id = id;
        this.defined_in = defined_in;
        this.version = version;
        this.type = type;
    }
}
