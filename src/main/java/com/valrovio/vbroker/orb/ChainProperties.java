package com.valrovio.vbroker.orb;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Properties that look through a chain of tables: its own entries first, then each added table
 * in the order added.
 */
public class ChainProperties extends Properties {

    private Vector _chain = new Vector();

    /**
     * Tables are consulted in the order added, after this table's own entries.
     */
    public void add(Properties properties) {
        _chain.addElement(properties);
    }

    public String getProperty(String key) {
        String value = super.getProperty(key);
        // Stops at the first non-null value; this table's own defaults are checked before the
        // chain.
        for (Enumeration e = _chain.elements(); value == null && e.hasMoreElements();) {
            value = ((Properties)e.nextElement()).getProperty(key);
        }
        return value;
    }
}
