package com.valrovio.vbroker.URLNaming;

/**
 * The URL could not be read or written, or holds no IOR.
 */
public final class ReqFailure extends org.omg.CORBA.UserException {

  public ReqFailure() {
    // The repository id is passed to UserException as its reason string.
    super("IDL:valrovio.com/URLNaming/ReqFailure:1.0");
  }
}
