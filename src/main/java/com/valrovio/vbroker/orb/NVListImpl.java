/*
 * A growable NVList of NamedValues created by the ORB given to init. Init must run before add or
 * add_value, because both call _orb. Entries keep insertion order, so item(i) is the i-th one
 * added.
 */
package com.valrovio.vbroker.orb;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.Bounds;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;

public class NVListImpl extends NVList implements OrbObject {

    private ORB _orb;
    private Vector _items = new Vector();

    public void init(ORB orb, Object[] args) {
        _orb = orb;
    }

    public int count() {
        return _items.size();
    }

    public NamedValue add(int flags) {
        return add_value(null, _orb.create_any(), flags);
    }

    public NamedValue add_value(String name, Any value, int flags) {
        NamedValue nv = _orb.create_named_value(name, value, flags);
        _items.addElement(nv);
        return nv;
    }

    public NamedValue item(int index) throws Bounds {
        try {
            return (NamedValue)_items.elementAt(index);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new Bounds();
        }
    }
}
