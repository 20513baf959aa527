/*
 * Marshals an Attribute as its id string, then its value as an Any, then its read-only flag; read
 * and write must keep this same order on both sides.
 */
package com.valrovio.vbroker.services.ORBManager.AttributeSetPackage;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class AttributeHelper {

    public static Attribute read(InputStream in) {
	String id = in.read_string();
	org.omg.CORBA.Any value = in.read_any();
	return new Attribute(id, value, in.read_boolean());
    }

    public static void write(OutputStream out, Attribute value) {
	out.write_string(value.id);
	out.write_any(value.value);
	out.write_boolean(value.is_readonly);
    }
}
