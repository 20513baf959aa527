package com.valrovio.vbroker.URLNaming;

import com.valrovio.vbroker.orb.OrbObject;
import com.valrovio.vbroker.orb.PseudoObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

import org.omg.CORBA.ORB;

/**
 * Resolves and publishes object references as stringified IORs stored at URLs, using HTTP PUT to
 * publish.
 */
public class ResolverImpl extends PseudoObject
  implements Resolver, OrbObject {


  private ORB _orb;

  public static boolean debug = false;
  public static final String http_vers = "HTTP/1.0";


  public ResolverImpl() {
  }

  public void init(com.valrovio.vbroker.orb.ORB orb, Object args[]) {
    _orb = orb;
  }

  
  public  org.omg.CORBA.Object locate (String url) 
    throws InvalidURL, CommFailure, ReqFailure {
    URL u = null;
    String ior = null;
    
    try {
      u = new URL(url);
    } catch (MalformedURLException e) {
      if (debug)
        System.out.println(e.toString());
      throw new InvalidURL();
    }

    DataInputStream  is;
    try {
      is = new DataInputStream(u.openStream());
    } catch (IOException e) {
      if (debug) {
        System.out.println("ResolverImpl.locate(" + url + "): cannot open this url");
        System.out.println(e.toString());
      }
      throw new ReqFailure();
    }

    // A read failure leaves ior null, which the check below turns into ReqFailure; the stream is
    // closed all the same. A failure on close keeps the line already read.
    try {
      // Only the first line is read. The IOR must fit on it.
      ior = is.readLine();
      is.close();
    } catch (IOException e) {
      try { is.close(); } catch (IOException e2) {}
    }
        
    if (debug)
      System.out.println("ResolverImpl.locate(" + url + ") received: " + ior);


    if ((ior == null) || (ior.length() == 0)) {
      if (debug)
        System.out.println("ResolverImpl.locate(" + url + "): cannot read this url");
      throw new ReqFailure();
    }
    
    // The prefix check is case-sensitive.
    if (!ior.startsWith("IOR:")) {
      if (debug)
        System.out.println("ResolverImpl.locate(" + url + "): this url does not contain an ior");
      throw new ReqFailure();
    }
    
    return _orb.string_to_object(ior);
  }

  
  /**
   * Registers an object reference under a URL address by sending it
   * to the HTTP server with a PUT request.
   *
   * @exception InvalidURL
   * @exception CommFailure
   * @exception ReqFailure
   */
  public  void force_register_url (String url, org.omg.CORBA.Object file) 
    throws InvalidURL, CommFailure, ReqFailure {

    URL u = null;

    String ior =  _orb.object_to_string(file);
    // The deprecated getBytes below writes one byte per char, so the char count equals the body's
    // byte count. Example: "IOR:0102" gives "Content-Length: 8".
    Integer ilen = new Integer(ior.length());

    String protocol =  null;
    String host = null;
    int port =  0;
    String resource =  null;

    /*
     * parsing the URL and use http specific error messages
     */

    try {
      u = new URL(url);
    } catch (MalformedURLException e) {
      System.out.println(e.toString());
      throw new InvalidURL();
    }
    
    protocol = u.getProtocol();
    resource = u.getFile();
    
    if (!protocol.equalsIgnoreCase("http")) {
      if (debug)
        System.out.println("ResolverImpl.register(" + url + ", <obj>): " + "'http' is the only supported protocol");
      throw new InvalidURL();
    }
    
    host = u.getHost();
    // getPort returns -1 when the URL names no port, which becomes 80 below.
    port = u.getPort();
    if ((host == null) || (host.length() == 0))   {
      if (debug)
        System.out.println("ResolverImpl.register(" + url + ", <obj>): " + "no host field in url string");
      throw new InvalidURL();
    }
    
    // A PUT needs a named resource, so an empty path or a bare "/" is rejected.
    if ((resource == null) || (resource.length() == 0) ||
        resource.equals("/")) {
      if (debug)
        System.out.println("ResolverImpl.register(" + url + ", <obj>): " + "no file field in url string");
      throw new InvalidURL();
    }
    
    if (port  < 0 )
      port = 80;
    
    /*
     * use the HTTP protocol
     */

    Socket socket = null;
    try {
      /* Socket communication */
      socket = new Socket(host, port);

      BufferedOutputStream os =
        new BufferedOutputStream(socket.getOutputStream());
      DataInputStream is =
        new DataInputStream(
          new BufferedInputStream(
            socket.getInputStream()
            )
          );

      /*
       * request line
       */
      String requestLine = "PUT " + resource + " " + http_vers;
    
      // The deprecated String.getBytes(int, int, byte[], int) keeps only the low 8 bits of each
      // char.
      byte reqLine[] = new byte[requestLine.length()]; // ascii chars
      requestLine.getBytes(0, reqLine.length, reqLine, 0);
    
      os.write(reqLine);     // ascii encoding out
      os.write(13);     // CRLF out
      os.write(10);     //
      os.flush();
    
      /*
       * general header
       */
      String connection = 
        "Connection: Keep-Alive";
    
      byte connLine[] = new byte[connection.length()]; // ascii chars
      connection.getBytes(0, connLine.length, connLine, 0);
    
      os.write(connLine);     // ascii encoding out
      os.write(13);      // CRLF out
      os.write(10);      //
      os.flush();
    
      /*
       * entity header
       */
      String contentLength = 
        "Content-Length: " + (ilen.toString());
    
      byte contLenLine[] = new byte[contentLength.length()]; // ascii chars
      contentLength.getBytes(0, contLenLine.length, contLenLine, 0);
    
      os.write(contLenLine); // ascii encoding out
      os.write(13);     // CRLF out
      os.write(10);     // 
      os.flush();
    
      /*
       * empty line terminates the header
       */
      os.write(13);
      os.write(10);
      os.flush();
    
      /*
       * body: exactly ilen many bytes
       */
    
      byte contentLine[] = new byte[ior.length()];
      ior.getBytes(0, contentLine.length, contentLine, 0);
    
      os.write(contentLine); // ascii encoding out
      os.flush();
    
      /*
       * debug message
       */
      if (debug)
        System.out.println("ResolverImpl.register(" + url +", <obj>): sent " + requestLine + " " + connection + " " + contentLength + "<entity>");
    
      /*
       * read server reply
       */
    
      String http_head = is.readLine(); // get header from server
    
      // Everything is closed before the status is checked, so the failure paths below leave no
      // open socket.
      os.close();
      is.close();
      socket.close();
    
      /*
       * debug message
       */
      if (debug)
        System.out.println("ResolverImpl.register(" + url + ", <obj>): received  " + http_head);

      if ((http_head == null) || (http_head.length() == 0)) {
        if (debug)
          System.out.println("ResolverImpl.register(" + url + ", <obj>): received no/void reply");
        throw new ReqFailure();
      }
    
      if (!http_head.startsWith(http_vers)) {
        if (debug)
          System.out.println("ResolverImpl.register(" + url + ", <obj>): http version mismatch");
        throw new ReqFailure();
      }
    
      // For "HTTP/1.0 201 Created", skipping the version plus one char gives "201 Created", and
      // rcs becomes "201".
      int i = http_vers.length();
      String rc = http_head.substring(i+1);
    
      for (i=0; rc.charAt(i) == ' ';i++); // skip leading blanks

      // Assumes a three-digit status code right after the blanks.
      String rcs = rc.substring(i, i+3);
      int irc = Integer.parseInt(rcs);
    
      // only the status codes 200 to 205 count as success

      if( (irc != 200) && // OK
          (irc != 201) && // Created
          (irc != 202) && // Accepted
          (irc != 203) && // Non-Authoritative Information
          (irc != 204) && // No Content
          (irc != 205))   // Reset Content
        {
          if (debug)
            System.out.println("ResolverImpl.register(" + url + ", <obj>): http request failed - rc=" + rc);
          throw new ReqFailure();
        }
    
    }

    /* I/O failure on the socket */
    catch(IOException e) {
      System.out.println(e.toString());
      try { if (socket != null) socket.close(); } catch (IOException e2) {}
      throw new CommFailure();
    }
    
  }

  
  /**
   * Registers an object reference under a URL address, unless an
   * object can already be located there.
   *
   * @exception InvalidURL
   * @exception CommFailure
   * @exception ReqFailure
   * @exception AlreadyExists
   */
  public void register_url (String url, org.omg.CORBA.Object file) 
    throws InvalidURL, CommFailure, ReqFailure, AlreadyExists {
    // ReqFailure or CommFailure from locate counts as "nothing registered". InvalidURL from locate
    // propagates.
    org.omg.CORBA.Object r = null;
    try {
      r = locate(url);
    } catch (ReqFailure e) {
    } catch (CommFailure e) {
    }
    // Registration is refused only when locate actually returns an object.
    if (r != null) 
      throw new AlreadyExists();
    force_register_url(url, file);
  }
  
}
