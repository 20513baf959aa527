package com.valrovio.vbroker.orb.dynamic;

import org.omg.CORBA.DynAnyPackage.InconsistentTypeCode;
import org.omg.CORBA.DynSequence;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * DynAny of a sequence: one component per element. It starts empty; a value read in brings its
 * own length.
 */
public class DynSequenceImpl extends DynComplexImpl implements DynSequence {

    /**
     * Any TypeCode other than tk_sequence is refused with InconsistentTypeCode.
     */
    public void type(TypeCode code) throws InconsistentTypeCode {
        super.type(code);
        if (code.kind() != TCKind.tk_sequence) {
            throw new InconsistentTypeCode();
        }
    }

    /**
     * Reads the length and makes that many elements of the element type.
     */
    void before_read(InputStream in) {
        int length = in.read_ulong();
        // Old elements are dropped first, so the sequence ends with exactly the length just read.
        _components.removeAllElements();
        try {
            // content_type raises BadKind only for kinds that have no element type. type() already
            // passed the tk_sequence check, so BadKind here is reported as INTERNAL.
            TypeCode element = type().content_type();
            for (int i = 0; i < length; i++) {
                addComponent(orb().create_dyn(element));
            }
        } catch (BadKind e) {
            throw new INTERNAL(e.toString());
        }
    }

    void before_write(OutputStream out) {
        // The element count is written as the sequence length, in the same layout before_read
        // reads back.
        out.write_ulong(_components.size());
    }
}
