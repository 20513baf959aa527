/*
 * Holds a CORBA exception list as a vector of exception TypeCodes in the order added, with no
 * check for duplicates.
 */
package com.valrovio.vbroker.orb;

import java.util.Vector;

import org.omg.CORBA.Bounds;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.TypeCode;

public class ExceptionListImpl extends ExceptionList implements OrbObject {

    private Vector _types = new Vector();

    /**
     * The list starts empty; nothing else to set up.
     */
    public void init(ORB orb, Object[] args) {
    }

    public int count() {
        return _types.size();
    }

    public void add(TypeCode exc) {
        _types.addElement(exc);
    }

    /**
     * With two entries, index 2 makes elementAt throw, which is reported as Bounds.
     */
    public TypeCode item(int index) throws Bounds {
        try {
            return (TypeCode)_types.elementAt(index);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new Bounds();
        }
    }
}
