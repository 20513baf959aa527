package com.valrovio.vbroker.orb;

import java.applet.Applet;
import java.util.Properties;

/**
 * The parameters of an applet as a Properties table.
 */
public class AppletProperties extends Properties {

    private Applet _applet;

    public AppletProperties(Applet applet) {
        _applet = applet;
    }

    /**
     * Reads only the applet's parameters; entries put in this table itself are never consulted.
     */
    public String getProperty(String key) {
        return _applet.getParameter(key);
    }
}
