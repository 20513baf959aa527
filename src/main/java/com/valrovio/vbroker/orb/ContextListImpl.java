/*
 * Holds a CORBA context list as a vector of names in the order added, with duplicates kept.
 */
package com.valrovio.vbroker.orb;

import java.util.Vector;

import org.omg.CORBA.Bounds;
import org.omg.CORBA.ContextList;

public class ContextListImpl extends ContextList implements OrbObject {

    private Vector _names = new Vector();

    /**
     * The list starts empty; nothing else to set up.
     */
    public void init(ORB orb, Object[] args) {
    }

    public int count() {
        return _names.size();
    }

    public void add(String ctx) {
        _names.addElement(ctx);
    }

    /**
     * An index outside 0 to count()-1 makes elementAt throw, and the caller gets Bounds instead.
     */
    public String item(int index) throws Bounds {
        try {
            return (String)_names.elementAt(index);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new Bounds();
        }
    }
}
