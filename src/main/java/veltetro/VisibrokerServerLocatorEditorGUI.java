package veltetro;

import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * GUI for getting and setting
 * <a href="VisibrokerServerLocator.html">server location information</a>
 * from the user.
 * This GUI uses package access as opposed to private access.
 * The edited server locator is kept in a {@link DynamicRequest}.
 * There is a different GUI for each type of ServerLocator.
 * @see VisibrokerGateKeeperServerLocatorEditorGUI
 * @see VisibrokerServerLocator
 */
class VisibrokerServerLocatorEditorGUI extends Panel{
   /* DynamicRequest containing the server locator to edit. */
   private DynamicRequest request;

//=======================================================================
   // Attributes
//=======================================================================
   /** The IP address that the VisiBroker ORB Agent is listening on. */
   private TextField orbAgentAddressTextField = new TextField();

   /** The IP port number that the ORB Agent is listening on for the server. */
   private TextField orbAgentPortTextField = new TextField();

   /** The server location mechanism by its name. */
   private TextField serverObjectNameTextField = new TextField();

   /** The server location mechanism by its interface's repository ID. */
   private TextField serverObjectRepIDTextField = new TextField();

//=======================================================================
   // Constructor
//=======================================================================
  /** Constructor uses package access as opposed to private access. */
   VisibrokerServerLocatorEditorGUI(DynamicRequest request){
      this.request = request;
      // Four rows by two columns gives one label and one input per row, so the add order fixes the
      // pairing.
      setLayout(new GridLayout(4,2));
      add(new Label("ORB Agent Address"));
      add(orbAgentAddressTextField);
      add(new Label("ORB Agent Port"));
      add(orbAgentPortTextField);
      add(new Label("Server Object Name"));
      add(serverObjectNameTextField);
      add(new Label("Server Object Repository ID"));
      add(serverObjectRepIDTextField);

      // Must run after the request is stored, because it reads the locator from it.
      setGUIValues();
   }

   /**
    * Gets input from user from the editor's GUI and sets it in the dynamic 
    * request's server locator.
    */
   void getGUIValues(){
      // A new locator is built each time, so the stored one is replaced rather than edited.
      try {
         VisibrokerServerLocator serverLocator =
            new VisibrokerServerLocator(
               orbAgentAddressTextField.getText().trim(),
               0,
               serverObjectRepIDTextField.getText().trim(),
               serverObjectNameTextField.getText().trim());
         request.setServerLocator(serverLocator);
         // Integer.decode accepts decimal, hex with 0x or # and octal with a leading 0, so "010"
         // becomes 8 and "0x10" becomes 16. A port that is not a number leaves the unset 0, which
         // selfTest reports to the user.
         serverLocator.setOsagentPort(
            Integer.decode(orbAgentPortTextField.getText().trim()).intValue());
      } catch (Throwable e){
         // A bad port is only logged here; the request keeps the other edits and the unset port.
         Log.debug(e);
      }
   }

   /** Sets initial GUI values by copying them from the server locator. */
   void setGUIValues(){
      // The cast throws ClassCastException unless the request holds a VisibrokerServerLocator.
      VisibrokerServerLocator serverLocator = (VisibrokerServerLocator) 
         request.getServerLocator();

      orbAgentAddressTextField.setText(serverLocator.getOsagentAddress());
      // An unset port shows as "0", which selfTest rejects.
      orbAgentPortTextField.setText(Integer.toString(serverLocator.getOsagentPort()));
      serverObjectRepIDTextField.setText(serverLocator.getServerRepositoryID());
      serverObjectNameTextField.setText(serverLocator.getServerObjectName());
   }
}
