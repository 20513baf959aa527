package com.valrovio.vbroker.services.ORBManager.AttributeSetPackage;

/**
 * Raised by the adapter's attribute operations when the attribute name is unknown.
 */
public final class InvalidAttributeId extends org.omg.CORBA.UserException {

    public InvalidAttributeId() {
    }
}
