package com.valrovio.vbroker.services.ORBManager.AttributeSetPackage;

/**
 * One adapter attribute: its name, its value (a string in an Any) and whether it can be set.
 */
public final class Attribute {
    public String id;
    public org.omg.CORBA.Any value;
    public boolean is_readonly;

    /**
     * Leaves every field null or false; AttributeHelper.read uses the full constructor.
     */
    public Attribute() {
    }

    public Attribute(String id, org.omg.CORBA.Any value, boolean is_readonly) {
	this.id = id;
	this.value = value;
	this.is_readonly = is_readonly;
    }
}
