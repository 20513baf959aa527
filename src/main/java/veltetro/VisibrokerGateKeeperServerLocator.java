package veltetro;

import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

/**
 * A strategy for locating a server using VisiBroker's GateKeeper.
 *
 * @see ServerLocator
 * @see VisibrokerServerLocator
 * @see VisibrokerGateKeeperServerLocatorEditorGUI
 */
public class VisibrokerGateKeeperServerLocator extends ServerLocator {
//=======================================================================
   // Attributes
//=======================================================================
   /** The URL for the VisiBroker GateKeeper's IOR.
    *
    * @see #getIorUrl
    * @see #setIorUrl
    **/
   private String iorUrl = "";

   /** The CORBA interface repository ID of the remote server.
    *
    * @see #getServerRepositoryID
    * @see #setServerRepositoryID
    **/
   private String serverRepositoryID = "";

   /** Looks up the remote server by its object name.
    *
    * @see #getServerObjectName
    * @see #setServerObjectName
    **/
   private String serverObjectName = "";

   /** Whether the ORB should always use HTTP tunneling. */
   private boolean alwaysUseHttpTunnel = false;

//=======================================================================
   // Property Accessors
//=======================================================================
   /** Don't forget to add new attributes. */
   public String  getIorUrl             () { return iorUrl;              }
   /**
    * Setters store the value as given, so null is accepted here; selfTest and initialize then fail
    * on it with a NullPointerException rather than a SelfTestException.
    */
   public void    setIorUrl             (String v) { this.iorUrl = v;    }
   public String  getServerRepositoryID () { return serverRepositoryID;  }		
   public void    setServerRepositoryID (String v) { serverRepositoryID = v;}
   public String  getServerObjectName  () { return serverObjectName;     }		
   public void    setServerObjectName  (String v) { serverObjectName = v;}
   public boolean isAlwaysUseHttpTunnel() { return alwaysUseHttpTunnel;   }
   public void    setAlwaysUseHttpTunnel(boolean v) { alwaysUseHttpTunnel=v;}

//=======================================================================
   // Self Test
//=======================================================================
   /**
    * Checks to see if all of the remote server's location properties are set.
    *
    * @exception SelfTestException
    *    If URL for GateKeeper's IOR is not set to a non-blank value.
    * @exception SelfTestException
    *    If CORBA interface repository ID is not set to a non-blank value.
    * @exception SelfTestException
    *    If name of remote server object is not set to a non-blank value.
    */
   public void selfTest() throws SelfTestException {
      // The superclass checks run first, so its failures are reported before any of this locator's
      // own properties.
      super.selfTest();
      // Trimming makes a value of only spaces count as unset, the same as the empty default.
      if (iorUrl.trim().length() < 1)
         throw new SelfTestException(
            "Invalid URL for GateKeeper IOR in " +
            "VisibrokerGateKeeperServerLocator: \""+ iorUrl +"\".");
      if (serverRepositoryID.trim().length() < 1)
         throw new SelfTestException(
            "Invalid server repository ID in " +
            "VisibrokerGateKeeperServerLocator: \"" +serverRepositoryID +"\".");
      if (serverObjectName.trim().length() < 1)
         throw new SelfTestException(
            "Invalid server object name in " +
            "VisibrokerGateKeeperServerLocator: \"" + serverObjectName + "\".");
   }

//=======================================================================
   // Constructors
//=======================================================================
   /** Do nothing constructor.
    * All locator properties set to defaults. */
   public VisibrokerGateKeeperServerLocator() {}

   /**
    * Convenience constructor that sets all properties.
    *
    * @param iorUrl             Set by this method.
    * @param serverRepositoryID Set by this method.
    * @param serverObjectName   Set by this method.
    * @param alwaysUseHttpTunnel Set by this method.
    */
   public VisibrokerGateKeeperServerLocator
            (String iorUrl, String serverRepositoryID, 
             String serverObjectName, boolean alwaysUseHttpTunnel) { 
      // Routing through the setters keeps any future setter logic in force for constructed
      // locators too.
      this.setIorUrl            (iorUrl);
      this.setServerRepositoryID(serverRepositoryID);
      this.setServerObjectName  (serverObjectName);
      this.setAlwaysUseHttpTunnel(alwaysUseHttpTunnel);
   }

//=======================================================================
   // Locate the Server
//=======================================================================
   /**
    * Locates the remote server by instructing the ORB to bind to it.
    *
    * @exception ServerLocationException
    *    If the server cannot be located through the GateKeeper,
    *    (or if the ORB Agent does not know about it).
    */
   public void initialize() throws ServerLocationException {
      if (Log.traceOn)
         Log.logStream.println("Initializing the VisiBroker GateKeeper " +
            "server locator ... ");

      // These properties are passed to ORB.init only, so they affect just the ORB created here and
      // not any other ORB in the process.
      Properties iorProperty = new java.util.Properties();
      iorProperty.put( "ORBgatekeeperIOR", this.getIorUrl());
      // Proxying is always on for this locator, so calls are expected to go through the GateKeeper
      // whether or not tunneling is chosen.
      iorProperty.put( "ORBalwaysProxy", "true");
      // Tunneling is only added when requested; when false the property is left out entirely
      // rather than set to "false".
      if (this.alwaysUseHttpTunnel){
         if (Log.traceOn) Log.logStream.println("Configuring to always use HTTP tunneling.");
         iorProperty.put( "ORBalwaysTunnel", "true");
      }
      // A fresh ORB is created on every call, replacing whatever ORB this locator held before.
      this.setOrb( ORB.init(new String[0], iorProperty));
      if (Log.traceOn) Log.logStream.println("Initialized the ORB.");

      try {
         // Passing null host and null options leaves the ORB to find the server through its
         // default lookup, which here means the GateKeeper.
         this.setServer( this.getOrb().bind(
            this.getServerRepositoryID(),       // repository ID.
            this.getServerObjectName(),         // name for lookup
            null, null));                     // host,portNum = use default
      } catch (SystemException e) {
         // Only CORBA SystemException is translated; any other runtime exception from bind reaches
         // the caller unchanged.
         throw new ServerLocationException("Could not find the "
            + "server. First make sure the VisiBroker GateKeeper is running "
            + "and its IOR may be downloaded from the URL \""
            + this.getIorUrl() +"\". Then make sure"
            + " the VisiBroker ORB Agent is running. "
            + "Finally, make sure the server with repository ID \"" 
            + this.getServerRepositoryID() + "\" and name \"" 
            + this.getServerObjectName() + "\" is registered "
            + "with the ORB Agent.");
      }
      // Reached only when bind returned without throwing, after setServer has stored the result.
      if(Log.traceOn)Log.logStream.println("Bound to the server.");
		}

   /** Returns the name of the remote server. */
      String getName(){return getServerObjectName();}
}
