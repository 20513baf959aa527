package veltetro;

import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * GUI for getting and setting
 * <a href="VisibrokerGateKeeperServerLocator.html">server location information</a>
 * from the user.
 * This GUI uses package access as opposed to private access.
 * The edited server locator is kept in a {@link DynamicRequest}.
 * There is a different GUI for each type of ServerLocator.
 * @see VisibrokerServerLocatorEditorGUI
 * @see VisibrokerGateKeeperServerLocator
 */
class VisibrokerGateKeeperServerLocatorEditorGUI extends Panel{
   /* DynamicRequest containing the server locator to edit. */
   private DynamicRequest request;

//=======================================================================
   // Attributes
//=======================================================================
   /** The URL for the VisiBroker GateKeeper's IOR. */
   private TextField iorUrlTextField = new TextField();

   /** Looks up the remote server by its object name. */
   private TextField serverObjectNameTextField = new TextField();

   /** The CORBA interface repository ID of the remote server. */
   private TextField serverObjectRepIDTextField = new TextField();

   /** Whether the ORB should always use HTTP tunneling. */
   private Checkbox tunnelCheckbox = new Checkbox();

//=======================================================================
   // Constructor
//=======================================================================
  /** Constructor uses package access as opposed to private access. */
   VisibrokerGateKeeperServerLocatorEditorGUI(DynamicRequest request){
      // The request is kept so getGUIValues can later replace its locator with a new one.
      this.request = request;

      // Four rows by two columns gives one label and one input per row, so the add order below
      // fixes the visual pairing.
      setLayout(new GridLayout(4,2));
      add(new Label("GateKeeper IOR URL"));
      add(iorUrlTextField);
      add(new Label("Server Object Name"));
      add(serverObjectNameTextField);
      add(new Label("Server Object Repository ID"));
      add(serverObjectRepIDTextField);
      // This replaces the checkbox created at field initialisation, so the earlier instance is
      // never shown.
      add(tunnelCheckbox = 
         new Checkbox("Always Use HTTP Tunnel", false));

      // Must run after the request is stored, because it reads the locator from it.
      setGUIValues();
   }

   /**
    * Gets input from user from the editor's GUI and sets it in the dynamic 
    * request's server locator.
    */
   void getGUIValues(){
      // A new locator is built each time rather than editing the stored one, so other holders of
      // the old locator keep its values.
      try {
         // Values are trimmed here, so leading or trailing spaces never reach selfTest or the ORB.
         VisibrokerGateKeeperServerLocator serverLocator = 
            new VisibrokerGateKeeperServerLocator(
               iorUrlTextField.getText().trim(), 
               serverObjectRepIDTextField.getText().trim(),
               serverObjectNameTextField.getText().trim(),
               tunnelCheckbox.getState());
         request.setServerLocator(serverLocator);

      } catch (Throwable e) {
         // Any failure is only logged, and the request keeps its previous locator.
         Log.debug(e);
      }
   }

   /** Sets initial GUI values by copying them from the server locator. */
   void setGUIValues(){
      // The cast throws ClassCastException if the request holds a different kind of locator, so
      // this panel must be paired with a GateKeeper locator.
      VisibrokerGateKeeperServerLocator serverLocator = (VisibrokerGateKeeperServerLocator) 
         request.getServerLocator();

      iorUrlTextField.setText(serverLocator.getIorUrl());
      serverObjectRepIDTextField.setText(serverLocator.getServerRepositoryID());
      serverObjectNameTextField.setText(serverLocator.getServerObjectName());
      tunnelCheckbox.setState(serverLocator.isAlwaysUseHttpTunnel());
   }
}
