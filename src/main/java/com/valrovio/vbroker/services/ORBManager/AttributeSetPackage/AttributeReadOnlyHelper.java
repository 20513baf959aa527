package com.valrovio.vbroker.services.ORBManager.AttributeSetPackage;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * The exception has no members: on the wire it is its repository id alone.
 */
public abstract class AttributeReadOnlyHelper {

    public static AttributeReadOnly read(InputStream in) {
	// Consumes the repository id; nothing follows it on the wire.
	in.read_string();
	return new AttributeReadOnly();
    }

    public static void write(OutputStream out, AttributeReadOnly value) {
	// Only the id is written; the stub matches it against id() to pick the exception.
	out.write_string(id());
    }

    public static String id() {
	return "IDL:valrovio.com/ORBManager/AttributeSet/AttributeReadOnly:1.0";
    }
}
