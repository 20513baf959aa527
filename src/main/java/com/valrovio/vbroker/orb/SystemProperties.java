package com.valrovio.vbroker.orb;

import java.util.Properties;

/**
 * The Java system properties as a Properties table; a property the security manager hides
 * reads as null.
 */
public class SystemProperties extends Properties {

    /**
     * Every lookup goes to ORB.sysprop rather than to this table's own entries.
     */
    public String getProperty(String key) {
        return ORB.sysprop(key);
    }
}
