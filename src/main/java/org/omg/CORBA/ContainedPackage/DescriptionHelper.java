package org.omg.CORBA.ContainedPackage;

import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals IDL Contained::Description: the kind as its int value, then the any.
 */
public abstract class DescriptionHelper {

    public static Description read(InputStream in) {
        return new Description(DefinitionKind.from_int(in.read_long()), in.read_any());
    }

    public static void write(OutputStream out, Description value) {
        out.write_long(value.kind.value());
        out.write_any(value.value);
    }
}
