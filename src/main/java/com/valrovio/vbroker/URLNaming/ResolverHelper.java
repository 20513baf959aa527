package com.valrovio.vbroker.URLNaming;

import org.omg.CORBA.BAD_PARAM;

/**
 * Narrows the local object that resolve_initial_references("URLNamingResolver") returns.
 */
public abstract class ResolverHelper {

  /**
   * Only a local Resolver passes; null comes back as null, and any other object, remote references
   * included, raises BAD_PARAM without building a stub.
   */
  public static Resolver narrow(org.omg.CORBA.Object obj) {
    if (obj == null || obj instanceof Resolver)
      return (Resolver) obj;
    throw new BAD_PARAM("Not a URLNaming Resolver: " + obj);
  }
}
