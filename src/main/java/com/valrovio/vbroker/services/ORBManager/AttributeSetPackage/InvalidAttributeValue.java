package com.valrovio.vbroker.services.ORBManager.AttributeSetPackage;

/**
 * Raised by the adapter's attribute operations when the value is not valid for the attribute.
 */
public final class InvalidAttributeValue extends org.omg.CORBA.UserException {

    /**
     * Has no members; its helper marshals only the repository id.
     */
    public InvalidAttributeValue() {
    }
}
