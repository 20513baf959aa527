package org.omg.CORBA;

/**
 * A DynAny of a union: the discriminator and the member it selects.
 */
public interface DynUnion extends DynAny
{
    /**
     * True when the default member is selected.
     */
    boolean set_as_default();

    void set_as_default(boolean value);

    DynAny discriminator();

    TCKind discriminator_kind();

    DynAny member();

    String member_name();

    /**
     * Selects the member of that name, setting the discriminator to its label.
     */
    void member_name(String value);

    TCKind member_kind();
}
