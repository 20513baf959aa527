package veltetro;

import java.io.Serializable;

import org.omg.CORBA.ORB;

/**
 * A strategy for locating the server of a DynamicRequest. initialize makes an ORB and finds the
 * server object with it; neither is saved with the bean.
 *
 * @see UrlIorServerLocator
 * @see VisibrokerServerLocator
 * @see VisibrokerGateKeeperServerLocator
 */
public abstract class ServerLocator implements Serializable {

   /**
    * Transient: after deserialization both are null until initialize runs again.
    */
   private transient ORB orb;
   private transient org.omg.CORBA.Object server;

   /** Checks the locator's settings; subclasses add their own checks. */
   public void selfTest() throws SelfTestException {
   }

   /**
    * Null before initialize has set it.
    */
   ORB getOrb() { return orb; }
   void setOrb(ORB orb) { this.orb = orb; }

   /** The located server, or null before initialize has succeeded. */
   org.omg.CORBA.Object getServer() { return server; }
   void setServer(org.omg.CORBA.Object server) { this.server = server; }

   /** Locates the server and sets the ORB and the server object. */
   abstract void initialize() throws ServerLocationException;

   /** Returns the name of the remote server. */
   abstract String getName();
}
