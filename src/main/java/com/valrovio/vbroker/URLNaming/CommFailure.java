package com.valrovio.vbroker.URLNaming;

/**
 * The HTTP server could not be reached.
 */
public final class CommFailure extends org.omg.CORBA.UserException {

  public CommFailure() {
    // The repository id is passed to UserException as its reason string.
    super("IDL:valrovio.com/URLNaming/CommFailure:1.0");
  }
}
