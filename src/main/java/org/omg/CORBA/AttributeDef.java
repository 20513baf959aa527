package org.omg.CORBA;

/**
 * The Interface Repository definition of an attribute.
 */
public interface AttributeDef extends Contained {

    /**
     * The attribute's TypeCode; type_def gives its IDL definition.
     */
    TypeCode type();

    IDLType type_def();

    void type_def(IDLType type_def);

    /**
     * ATTR_NORMAL or ATTR_READONLY.
     */
    AttributeMode mode();

    void mode(AttributeMode mode);
}
