package org.omg.CORBA.ContainedPackage;

import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.portable.InputStream;

/**
 * Marshals IDL Contained::Description: the kind as its int value, then the any.
 */
public abstract class DescriptionHelper {

    public static Description read(InputStream in) {
        // Java evaluates arguments left to right, so the kind is read before the any.
        return new Description(DefinitionKind.from_int(in.read_long()), in.read_any());
    }
}
