package org.omg.CORBA;

/**
 * The outermost Container of the Interface Repository; also makes the anonymous types.
 */
public interface Repository extends Container {

    /**
     * search_id is a repository id in the "IDL:...:1.0" form the helpers use.
     */
    Contained lookup_id(String search_id);

    PrimitiveDef get_primitive(PrimitiveKind kind);

    StringDef create_string(int bound);

    WstringDef create_wstring(int bound);

    SequenceDef create_sequence(int bound, IDLType element_type);

    ArrayDef create_array(int length, IDLType element_type);
}
