/*
 * Supplies the ORB's table of known property names with their defaults and state. It hands that
 * table and the caller's Properties to PropertyManager, which does all the lookup.
 */
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.util.PropertyManager;

import java.util.Properties;

public class OrbPropertyManager extends PropertyManager {
    private static final String READONLY = "";
    private static final String READWRITE = "";
    /**
     * Every default is held as a String or null, so numeric settings such as ORBmbufSize carry
     * their value as text, for example "4096".
     */
    private static final String[][] _props = {
        // Prop Name Default Value State
        { "ORBagentAddr", null, READWRITE },
        { "ORBagentPort", null, READWRITE },
        { "ORBdebug", "false", READWRITE },
        { "ORBwarn", "false", READWRITE },
        { "ORBdisableLocator", "false", READWRITE },
        { "ORBbackCompat", "false", READONLY },
        { "ORBconnectionMax", "0", READONLY },
        { "ORBconnectionMaxIdle", "0", READONLY },
        { "ORBconnectionCacheMax", "0", READONLY },
        { "ORBgatekeeperIOR", null, READONLY },
        { "ORBmbufSize", "4096", READONLY },
        { "ORBnullString", "false", READONLY },
        { "", "", READONLY },
        { "", "0", READONLY },
        { "ORBdebugDir", null, READWRITE },
        { "ORBdebugThreads", "false", READWRITE },
        { "ORBdisableGateKeeperCallbacks", "false", READONLY },
        { "ORBpatch", null, READWRITE },
        { "ORBdisableAgentCache", "false", READONLY },
        { "ORBagentNoFailOver", "false", READONLY },
        { "ORBagentAddrFile", null, READONLY },
        { "ORBservices", null, READWRITE },
        { "", "30", READWRITE },
        { "ORBalwaysProxy", "false", READONLY },
        { "ORBsendBind", "false", READONLY },
        { "", "0", READONLY },
        { "ORBsecureShutdown", "true", READONLY },
        { "", "", READONLY } };

    public OrbPropertyManager(java.util.Properties props) {
        // The shared static table is passed with each instance's own Properties, so every manager
        // checks against the same names and defaults.
        super(_props, props);
    }
}
