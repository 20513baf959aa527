package com.valrovio.vbroker.URLNaming;

/**
 * The URL is malformed, or not one the operation supports.
 */
public final class InvalidURL extends org.omg.CORBA.UserException {

  public InvalidURL() {
    // The repository id is passed to UserException as its reason string.
    super("IDL:valrovio.com/URLNaming/InvalidURL:1.0");
  }
}
