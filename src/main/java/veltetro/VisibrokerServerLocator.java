package veltetro;

import java.util.Properties;

import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ORB;

/**
 * A strategy for locating a server using VisiBroker.
 *
 * @see ServerLocator
 * @see VisibrokerGateKeeperServerLocator
 * @see VisibrokerServerLocatorEditorGUI
 */
public class VisibrokerServerLocator extends ServerLocator {
//=======================================================================
   // Attributes
//=======================================================================
   /** The IP address that the VisiBroker ORB Agent is listening on.
    *
    * @see #getOsagentAddress
    * @see #setOsagentAddress
    * @see #serverRepositoryID
    * @see #serverObjectName
    **/
   private String osagentAddress = "";

   /** The IP port number that the ORB Agent is listening on for the server.
    *
    * @see #getOsagentPort
    * @see #setOsagentPort
    * @see #serverRepositoryID
    * @see #serverObjectName
    **/
   private int osagentPort;

   /** The server location mechanism by its interface's repository ID.
    *
    * @see #getServerRepositoryID
    * @see #setServerRepositoryID
    * @see #osagentAddress
    * @see #osagentPort
    * @see #serverObjectName
    **/
   private String serverRepositoryID = "";

   /** The server location mechanism by its name.
    *
    * @see #getServerObjectName
    * @see #setServerObjectName
    * @see #osagentAddress
    * @see #osagentPort
    * @see #serverRepositoryID
    **/
   private String serverObjectName = "";


//=======================================================================
   // Self Test
//=======================================================================
   /**
    * Checks to see if all of the remote server's location properties are set.
    *
    * @exception SelfTestException
    *    If IP address of ORB Agent is not set to a non-blank value.
    * @exception SelfTestException
    *    If IP port number of ORB Agent is not set to a positive value.
    * @exception SelfTestException
    *    If CORBA interface repository ID is not set to a non-blank value.
    * @exception SelfTestException
    *    If name of remote server object is not set to a non-blank value.
    */
   public void selfTest() throws SelfTestException {
      // The superclass checks run first, so its failures are reported before this locator's own.
      super.selfTest();
      // Trimming makes a blank address count as unset, the same as the empty default.
      if (osagentAddress.trim().length() < 1) {
         throw new SelfTestException(
            "Invalid address for ORB Agent in " +
            "VisibrokerServerLocator: \""+osagentAddress+"\".");
      }
      // Zero is the default for an unset int field, so a locator made with the no-argument
      // constructor fails here until a port is set.
      if (osagentPort <= 0) {
         throw new SelfTestException(
            "Invalid port for ORB Agent in " +
            "VisibrokerServerLocator: \""+osagentPort+"\".");
      }
      if (serverRepositoryID.trim().length() < 1) {
         throw new SelfTestException(
            "Invalid server repository ID in " +
            "VisibrokerServerLocator: \""+serverRepositoryID+"\".");
      }
      if (serverObjectName.trim().length() < 1) {
         throw new SelfTestException(
            "Invalid server object name in " +
            "VisibrokerServerLocator: \""+serverObjectName+"\".");
      }
   }

//=======================================================================
   // Accessors
//=======================================================================
   /** Returns the IP address that the VisiBroker ORB Agent is listening on. */
   public String getOsagentAddress   () { return osagentAddress;    }

   /** Sets the IP address that the VisiBroker ORB Agent is listening on. */
   public void   setOsagentAddress   (String v) { osagentAddress = v;   }

   /** Returns the IP port number that the ORB Agent is listening on for the server. 
    */
   public int    getOsagentPort      () { return osagentPort;  }

   /** Sets the IP port number that the ORB Agent is listening on for the server. 
    */
   public void   setOsagentPort      (int v) { osagentPort = v;        }

   /** Returns the server location mechanism by its interface's repository ID. */
   public String getServerRepositoryID() { return serverRepositoryID; }		

   /** Sets the server location mechanism by its interface's repository ID. */
   public void   setServerRepositoryID(String v) { serverRepositoryID = v;}

   /** Returns the server location mechanism by its name. */
   public String getServerObjectName  () { return serverObjectName;    }		

   /** Sets the server location mechanism by its name. */
   public void   setServerObjectName  (String v) { serverObjectName = v;}

   /** Returns the name of the remote server. */
   String getName           () { return getServerObjectName(); }


//=======================================================================
   // Constructors
//=======================================================================
   /**
    * Do nothing constructor.
    * All locator properties set to defaults.
    */
   public VisibrokerServerLocator(){}

   /**
    * Convenience constructor that sets all properties.
    *
    * @param osagentAddress     Set by this method.
    * @param osagentPort        Set by this method.
    * @param serverRepositoryID Set by this method.
    * @param serverObjectName   Set by this method.
    */
   public VisibrokerServerLocator(
      String osagentAddress, int osagentPort, String serverRepositoryID, 
      String serverObjectName){ 
      // Routing through the setters keeps any setter logic in force for constructed locators.
      this.setOsagentAddress    (osagentAddress );
      this.setOsagentPort       (osagentPort );
      this.setServerRepositoryID(serverRepositoryID);
      this.setServerObjectName  (serverObjectName);
   }

//=======================================================================
   // Locate the Server
//=======================================================================
   /**
    * Locates the remote server by instructing the ORB to bind to it.
    *
    * @exception ServerLocationException
    *    If the server cannot be located,
    *    (or if the ORB Agent does not know about it).
    */
   void initialize() throws ServerLocationException{
      // The agent address and port are passed only to this ORB, not set process-wide.
      Properties osAgentProperty = new Properties();
      osAgentProperty.put( "ORBagentAddr", this.getOsagentAddress());
      // ORB properties are strings, so the port is converted; for example 14000 becomes "14000".
      osAgentProperty.put( "ORBagentPort", Integer.toString(this.getOsagentPort()));
      // A fresh ORB is created on every call, replacing any ORB this locator held before.
      this.setOrb(ORB.init(new String[0], osAgentProperty));
      try {
          // Null host and options let the ORB find the server through the agent given above.
          org.omg.CORBA.Object o = this.getOrb().bind(
            this.getServerRepositoryID(),    // repository ID.
            this.getServerObjectName(),      // name for lookup
            null, null);                     // host,portNum = use default
         this.setServer(o);
      } catch (NO_IMPLEMENT e){
         // Only NO_IMPLEMENT is translated; other CORBA system exceptions from bind reach the
         // caller unchanged.
         throw new ServerLocationException("Could not find the "
            + "server. Make sure the ORB Agent is running on "
            +  this.getOsagentAddress()
            + " at port " + this.getOsagentPort()
            + " and the server with repository ID \""
            + this.getServerRepositoryID()
            + "\" and name \""
            + this.getServerObjectName()
            + "\""
            + " is registered with it.");
      }
   }
}
