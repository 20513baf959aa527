package org.omg.CORBA.ContainerPackage;

import org.omg.CORBA.ContainedHelper;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals IDL Container::DescriptionSeq: ulong count, then contained object reference, kind (as
 * its int value) and any of each entry.
 */
public abstract class DescriptionSeqHelper {

    public static Description[] read(InputStream in) {
        Description[] value = new Description[in.read_ulong()];
        for (int i = 0; i < value.length; i++)
            value[i] = new Description(ContainedHelper.read(in),
                                       DefinitionKind.from_int(in.read_long()), in.read_any());
        return value;
    }

    public static void write(OutputStream out, Description[] value) {
        out.write_ulong(value.length);
        for (int i = 0; i < value.length; i++) {
            ContainedHelper.write(out, value[i].contained_object);
            out.write_long(value[i].kind.value());
            out.write_any(value[i].value);
        }
    }
}
