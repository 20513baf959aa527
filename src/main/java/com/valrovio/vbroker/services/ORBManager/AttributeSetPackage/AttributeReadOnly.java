package com.valrovio.vbroker.services.ORBManager.AttributeSetPackage;

/**
 * Raised by the adapter's attribute operations when the attribute cannot be set.
 */
public final class AttributeReadOnly extends org.omg.CORBA.UserException {

    /**
     * Has no members; its helper marshals only the repository id.
     */
    public AttributeReadOnly() {
    }
}
