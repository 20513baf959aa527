package com.valrovio.vbroker.URLNaming;

/**
 * An object is already registered at the URL.
 */
public final class AlreadyExists extends org.omg.CORBA.UserException {

  public AlreadyExists() {
    // The repository id is passed to UserException as its reason string.
    super("IDL:valrovio.com/URLNaming/AlreadyExists:1.0");
  }
}
