package com.valrovio.vbroker.ir;

import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.ServiceResolver;

import org.omg.CORBA.RepositoryHelper;

/**
 * Finds the Interface Repository for ORB.interface_repository(): the ORB binds it by its
 * repository id, through the locator (the directory agent, or the gatekeeper).
 */
public class Resolver implements ServiceResolver
{
  public Object resolve(ORB orb)
  {
    // Binds anew on every call; nothing is cached here.
    return RepositoryHelper.bind(orb);
  }
}
