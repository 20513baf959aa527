/*
 * AWT panel for editing a DynamicRequest's server locator as an IOR URL. setGUIValues copies the
 * request's current URL into the text field, and getGUIValues builds a new UrlIorServerLocator
 * from the trimmed text and sets it back on the request.
 */
package veltetro;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

class UrlIorServerLocatorEditorGUI extends Panel {

	private DynamicRequest request;

	private TextField urlTextField = new TextField();

	protected TextField getUrlTextField() {
		return urlTextField;
	}




	UrlIorServerLocatorEditorGUI(DynamicRequest r) {
		request = r;
		setLayout(new GridLayout(4,1));

		Container urlContainer = new Panel(new GridLayout(1,2));
		// A blank label in the first grid row spaces the URL row below it.
		add(new Label(" "));
		urlContainer.add(new Label("IOR URL"));
		urlContainer.add(urlTextField);
		add(urlContainer);

		setGUIValues();
	}

	void getGUIValues() {
		try {
			// Any Throwable from building or setting the locator is only passed to Log.debug, so a
			// text that fails to build a locator leaves the request's locator unchanged.
			UrlIorServerLocator serverLocator = new UrlIorServerLocator(urlTextField.getText().trim());

			request.setServerLocator(serverLocator);

		} catch (Throwable t) {
			Log.debug(t);
		}
	}

	void setGUIValues() {
		// The cast needs the request's locator to be a UrlIorServerLocator; any other kind throws
		// ClassCastException, and so does the constructor, which calls this method.
		UrlIorServerLocator serverLocator = (UrlIorServerLocator) request.getServerLocator();
		urlTextField.setText(serverLocator.getIorUrl());
	}
}
