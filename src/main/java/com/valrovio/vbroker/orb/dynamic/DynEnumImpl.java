package com.valrovio.vbroker.orb.dynamic;

import org.omg.CORBA.DynAnyPackage.InconsistentTypeCode;
import org.omg.CORBA.DynEnum;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * DynAny of an enum: the index of its value, kept in _number. No insert or get operation
 * matches the enum kind.
 */
public class DynEnumImpl extends DynSimpleImpl implements DynEnum {

    /**
     * Any TypeCode other than tk_enum is refused with InconsistentTypeCode.
     */
    public void type(TypeCode code) throws InconsistentTypeCode {
        super.type(code);
        if (code.kind() != TCKind.tk_enum) {
            throw new InconsistentTypeCode();
        }
    }

    void read(InputStream in) {
        // An enum travels as an unsigned long holding the index of its value.
        _number = in.read_ulong();
    }

    void write(OutputStream out) {
        // _number is narrowed to int for write_ulong, which sends the 32 bits as unsigned.
        out.write_ulong((int)_number);
    }
}
