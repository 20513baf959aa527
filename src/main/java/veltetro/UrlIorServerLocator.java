package veltetro;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

/**
 * A strategy for locating a server by the stringified IOR ("IOR:...") found at a URL, such as an
 * http: or file: URL.
 *
 * @see ServerLocator
 * @see UrlIorServerLocatorEditorGUI
 */
public class UrlIorServerLocator extends ServerLocator {

   /** The URL of the text holding the server's IOR. */
   private String iorUrl = "";

   public String getIorUrl() { return iorUrl; }
   public void   setIorUrl(String v) { iorUrl = v; }

   public UrlIorServerLocator() {}

   public UrlIorServerLocator(String iorUrl) {
      this.setIorUrl(iorUrl);
   }

   public void selfTest() throws SelfTestException {
      super.selfTest();
      // Only an empty or all-blank URL is rejected here; a malformed one fails later in
      // initialize.
      if (iorUrl.trim().length() < 1)
         throw new SelfTestException(
            "Invalid IOR URL in UrlIorServerLocator: \"" + iorUrl + "\".");
   }

   /**
    * Reads the first line at the URL and turns it into the server object. The ORB made here needs
    * no directory agent, so its locator is disabled.
    *
    * @exception ServerLocationException
    *    If the URL cannot be read, holds no IOR or the IOR is not valid.
    */
   void initialize() throws ServerLocationException {
      Properties props = new Properties();
      props.put("ORBdisableLocator", "true");
      // A new ORB is made and stored on every call, before the URL is read, so it is set even when
      // reading fails.
      this.setOrb(ORB.init(new String[0], props));
      String ior = null;
      try {
         BufferedReader in = new BufferedReader(
            new InputStreamReader(new URL(iorUrl).openStream()));
         try {
            // Only the first line counts; blanks around it are trimmed before the check and the
            // conversion below.
            ior = in.readLine();
         } finally {
            // Closed in finally so the stream is released even when readLine throws.
            in.close();
         }
      } catch (IOException e) {
         throw new ServerLocationException("Could not read the server's IOR from the URL \""
            + iorUrl + "\": " + e);
      }
      // readLine gives null when the resource is empty.
      if (ior == null || !ior.trim().startsWith("IOR:"))
         throw new ServerLocationException("The URL \"" + iorUrl + "\" holds no IOR.");
      try {
         // A malformed IOR surfaces as a SystemException and is reported as
         // ServerLocationException.
         this.setServer(this.getOrb().string_to_object(ior.trim()));
      } catch (SystemException e) {
         throw new ServerLocationException("Invalid IOR at the URL \"" + iorUrl + "\": " + e);
      }
   }

   /** Returns the URL of the server's IOR. */
   String getName() { return getIorUrl(); }
}
