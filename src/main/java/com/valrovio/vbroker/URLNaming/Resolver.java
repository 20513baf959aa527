package com.valrovio.vbroker.URLNaming;

/**
 * Finds objects by the URL of a file holding their stringified IOR, and publishes them there.
 */
public interface Resolver extends org.omg.CORBA.Object {

  org.omg.CORBA.Object locate(String url) throws InvalidURL, CommFailure, ReqFailure;

  /**
   * Declares no AlreadyExists; only register_url can report an object already at the URL.
   */
  void force_register_url(String url, org.omg.CORBA.Object obj)
    throws InvalidURL, CommFailure, ReqFailure;

  void register_url(String url, org.omg.CORBA.Object obj)
    throws InvalidURL, CommFailure, ReqFailure, AlreadyExists;
}
