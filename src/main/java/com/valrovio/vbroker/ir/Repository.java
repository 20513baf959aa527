package com.valrovio.vbroker.ir;

/**
 * Repository of this repository: adds the private id table operations.
 */
public interface Repository extends Container, org.omg.CORBA.Repository {

    /**
     * Works on the repository-wide id table, unlike the per-container name table of Container.
     */
    void private_add_id(Contained contained);

    void private_remove_id(Contained contained);
}
