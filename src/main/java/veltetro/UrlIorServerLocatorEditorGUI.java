package veltetro;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

class UrlIorServerLocatorEditorGUI extends Panel {

	private DynamicRequest request;

	private TextField urlTextField = new TextField();

	/**
	 * Despite its name, this returns the URL field.
	 */
	protected TextField getFilePathTextField() {
		return urlTextField;
	}




	UrlIorServerLocatorEditorGUI(DynamicRequest r) {
		request = r;
		setLayout(new GridLayout(4,1));

		// A blank label is added first so that the field sits on the second of the four grid rows.
		Container fileNameContainer = new Panel(new GridLayout(1,2));
		add(new Label(" "));
		fileNameContainer.add(new Label("IOR URL"));
		fileNameContainer.add(urlTextField);
		add(fileNameContainer);

		setGUIValues();
	}

	/**
	 * Replaces the request's locator with one for the trimmed URL; every failure is only logged.
	 */
	void getGUIValues() {
		try {
			UrlIorServerLocator usd = new UrlIorServerLocator(urlTextField.getText().trim());

			request.setServerLocator(usd);

		} catch (Throwable t) {
			Log.debug(t);
		}
	}

	void setGUIValues() {
		// The request must already hold a UrlIorServerLocator, otherwise ClassCastException is
		// thrown during construction.
		UrlIorServerLocator serverLocator = (UrlIorServerLocator) request.getServerLocator();
		urlTextField.setText(serverLocator.getIorUrl());
	}
}
