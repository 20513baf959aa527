package org.omg.CORBA.ContainerPackage;

/**
 * IDL struct Container::Description: one contained object with its kind and description.
 */
public final class Description {

    /**
     * Unlike the Contained form, each entry also names the object it describes.
     */
    public org.omg.CORBA.Contained contained_object;
    public org.omg.CORBA.DefinitionKind kind;
    public org.omg.CORBA.Any value;

    public Description() {
    }

    public Description(org.omg.CORBA.Contained contained_object, org.omg.CORBA.DefinitionKind kind,
                       org.omg.CORBA.Any value) {
        this.contained_object = contained_object;
        this.kind = kind;
        this.value = value;
    }
}
