/*
 * Builds an array DynAny: setting the type adds one component DynAny per element, made from the
 * content type, so a length of 3 gives three components.
 */
package com.valrovio.vbroker.orb.dynamic;

import org.omg.CORBA.DynAnyPackage.InconsistentTypeCode;
import org.omg.CORBA.DynArray;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

/**
 * DynAny of an array: one component per element, as many as the TypeCode's length.
 */
public class DynArrayImpl extends DynComplexImpl implements DynArray {

    public void type(TypeCode code) throws InconsistentTypeCode {
        super.type(code);
        try {
            if (code.kind() != TCKind.tk_array) {
                throw new InconsistentTypeCode();
            }
            TypeCode element = code.content_type();
            for (int i = 0, length = code.length(); i < length; i++) {
                addComponent(orb().create_dyn(element));
            }
        } catch (Exception e) {
            throw new InconsistentTypeCode();
        }
    }
}
