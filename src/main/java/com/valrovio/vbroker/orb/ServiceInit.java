package com.valrovio.vbroker.orb;

import java.util.Properties;

/**
 * A service installed at ORB start (interceptors, URL naming, and those ORBservices names): it
 * sets itself up and publishes initial references by name.
 */
public abstract class ServiceInit {

    public abstract void init(org.omg.CORBA.ORB orb, Properties props);

    /**
     * The names resolve() answers, or null for none.
     */
    public abstract String[] list_services();

    /**
     * Answers an initial reference by one of the names list_services returns.
     */
    public abstract org.omg.CORBA.Object resolve(String id);
}
