package org.omg.CORBA;

/**
 * A DynAny of a union: the discriminator and the member it selects.
 */
public interface DynUnion extends DynAny
{
    /**
     * Changing the discriminator may change the selected member.
     */
    DynAny discriminator();

    DynAny member();

    String member_name();

    /**
     * Selects the member of that name, setting the discriminator to its label.
     */
    void member_name(String value);
}
