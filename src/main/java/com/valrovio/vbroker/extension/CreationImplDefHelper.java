package com.valrovio.vbroker.extension;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals a CreationImplDef as { string repository_id; string object_name; Policy
 * activation_policy }, the policy as its ulong value.
 */
public abstract class CreationImplDefHelper {

    public static CreationImplDef read(InputStream in) {
	String repository_id = in.read_string();
	String object_name = in.read_string();
	// Read in the order write() puts them; a policy value outside 0..2 throws BAD_PARAM from
	// Policy.from_int.
	return new CreationImplDef(repository_id, object_name, Policy.from_int(in.read_ulong()));
    }

    public static void write(OutputStream out, CreationImplDef value) {
	out.write_string(value._repository_id);
	out.write_string(value._object_name);
	out.write_ulong(value._activation_policy.value());
    }
}
