package com.valrovio.vbroker.services.ORBManager.AttributeSetPackage;

/**
 * Raised by the adapter's attribute operations when the value given is not a string.
 */
public final class InvalidAttributeType extends org.omg.CORBA.UserException {

    /**
     * Has no members; its helper marshals only the repository id.
     */
    public InvalidAttributeType() {
    }
}
