package org.omg.CORBA.ContainedPackage;

/**
 * IDL struct Contained::Description: the kind of a definition and its description in an Any.
 */
public final class Description {

    public org.omg.CORBA.DefinitionKind kind;
    /**
     * What value holds depends on kind, so readers check kind before extracting.
     */
    public org.omg.CORBA.Any value;

    public Description() {
    }

    public Description(org.omg.CORBA.DefinitionKind kind, org.omg.CORBA.Any value) {
        this.kind = kind;
        this.value = value;
    }
}
