package org.omg.CORBA;

/**
 * A definition that lives inside a Container of the Interface Repository.
 */
public interface Contained extends IRObject {

    String id();

    void id(String id);

    String name();

    void name(String name);

    String version();

    void version(String version);

    Container defined_in();

    /**
     * The scoped name, built from the names of the enclosing containers.
     */
    String absolute_name();

    Repository containing_repository();

    /**
     * What the Any holds depends on the kind returned with it.
     */
    org.omg.CORBA.ContainedPackage.Description describe();

    void move(Container new_container, String new_name, String new_version);
}
