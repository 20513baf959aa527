/*
 * Creates one ResolverImpl per ORB and hands it out for any name asked of resolve.
 */
package com.valrovio.vbroker.URLNaming;

import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.OrbObject;
import com.valrovio.vbroker.orb.ServiceInit;

import java.util.Properties;

/**
 * Loaded at every ORB start: publishes the URL resolver as "URLNamingResolver".
 */
public class Init extends ServiceInit implements OrbObject {

  private ORB _orb;
  private ResolverImpl _resolver;

  public void init(ORB orb, Object[] args) {
    _orb = orb;
  }

  /**
   * Needs the ORB stored by init(ORB, Object[]) first, since the resolver is initialised with _orb
   * rather than the orb passed here.
   */
  public void init(org.omg.CORBA.ORB orb, Properties props) {
    _resolver = new ResolverImpl();
    _resolver.init(_orb, null);
  }

  public String[] list_services() {
    return new String[] { "URLNamingResolver" };
  }

  public org.omg.CORBA.Object resolve(String id) {
    return _resolver;
  }
}
