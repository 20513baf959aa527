package org.omg.CORBA.ContainerPackage;

import org.omg.CORBA.ContainedHelper;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.portable.InputStream;

/**
 * Marshals IDL Container::DescriptionSeq: ulong count, then contained object reference, kind (as
 * its int value) and any of each entry.
 */
public abstract class DescriptionSeqHelper {

    public static Description[] read(InputStream in) {
        Description[] value = new Description[in.read_ulong()];
        // Fields are read in wire order: reference, kind, any. Arguments evaluate left to right,
        // so reordering them would misread the stream.
        for (int i = 0; i < value.length; i++)
            value[i] = new Description(ContainedHelper.read(in),
                                       DefinitionKind.from_int(in.read_long()), in.read_any());
        return value;
    }
}
