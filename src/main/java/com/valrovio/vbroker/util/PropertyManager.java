package com.valrovio.vbroker.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Properties;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;

/**
 * Typed access to a fixed table of properties. Each row of the table is {name, default value,
 * state}. A value comes from the Properties given, else from the row's default. Observers are
 * told the name of every property changed through setProperty.
 */
public class PropertyManager extends Observable {

    /**
     * Values of the state column; only READONLY rows refuse setProperty.
     */
    public static final String READONLY = "readonly";
    public static final String READWRITE = "readwrite";

    /**
     * Maps a property name to its row. A name listed twice keeps the later row.
     */
    private Hashtable _rows = new Hashtable();
    private Properties _properties;

    public PropertyManager(String[][] table, Properties properties) {
        for (int i = 0; i < table.length; i++) {
            // Column 0 is the key. The whole row is kept for its default (column 1) and state
            // (column 2).
            _rows.put(table[i][0], table[i]);
        }
        // The Properties object is held, not copied: setProperty writes into it, and outside
        // changes show in the getters.
        _properties = properties;
    }

    private String[] row(String name) {
        // Only names in the table are accepted, even when the Properties hold others.
        String[] row = (String[])_rows.get(name);
        if (row == null) {
            throw new BAD_PARAM("Unknown property " + name);
        }
        return row;
    }

    /**
     * The value of a property, its default when it is not set, or null.
     */
    public String getString(String name) {
        String[] row = row(name);
        String value = _properties.getProperty(name);
        // A value in the Properties wins over the row default.
        return (value != null) ? value : row[1];
    }

    /**
     * A missing or non-numeric value gives 0.
     */
    public int getInt(String name) {
        String value = getString(name);
        if (value != null) {
            try {
                // Surrounding spaces are not trimmed: " 42" gives 0.
                return Integer.parseInt(value);
            } catch (NumberFormatException nfe) {
            }
        }
        return 0;
    }

    /**
     * Only "false", in any case, is false; a missing value is false too.
     */
    public boolean getBoolean(String name) {
        String value = getString(name);
        // "FALSE" and "False" give false; "no" or "0" give true.
        return value != null && !"false".equals(value.toLowerCase());
    }

    /**
     * Sets a property and notifies the observers with its name. Throws BAD_PARAM
     * "Unknown property <name>" for a name not in the table and BAD_OPERATION for a read-only one.
     */
    public void setProperty(String name, String value) {
        // getPropertyReadOnly also throws BAD_PARAM for an unknown name, before anything is
        // stored.
        if (getPropertyReadOnly(name)) {
            throw new BAD_OPERATION("Read-only property " + name);
        }
        _properties.put(name, value);
        // Observable sends nothing unless setChanged comes first.
        setChanged();
        notifyObservers(name);
    }

    public boolean getPropertyReadOnly(String name) {
        // Any state other than "readonly" counts as writable.
        return READONLY.equals(row(name)[2]);
    }

    public int getNumProperties() {
        // Counts distinct names, so a duplicated row counts once.
        return _rows.size();
    }

    /**
     * The names of the table's properties.
     */
    public Enumeration getProperties() {
        // The order is the Hashtable's, not the table's.
        return _rows.keys();
    }
}
