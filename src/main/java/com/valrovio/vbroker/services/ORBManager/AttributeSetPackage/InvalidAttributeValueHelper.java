package com.valrovio.vbroker.services.ORBManager.AttributeSetPackage;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * The exception has no members: on the wire it is its repository id alone.
 */
public abstract class InvalidAttributeValueHelper {

    public static InvalidAttributeValue read(InputStream in) {
	// Consumes the repository id; nothing follows it on the wire.
	in.read_string();
	return new InvalidAttributeValue();
    }

    public static void write(OutputStream out, InvalidAttributeValue value) {
	// Only the id is written; the stub matches it against id() to pick the exception.
	out.write_string(id());
    }

    public static String id() {
	return "IDL:valrovio.com/ORBManager/AttributeSet/InvalidAttributeValue:1.0";
    }
}
