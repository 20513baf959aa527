/*
 * Shows the value in one text field that fills the panel, starting with the current value.
 * getValue always returns the field's raw text and leaves parsing to the parameter.
 */
package veltetro;

import java.awt.BorderLayout;
import java.awt.TextField;

/**
 * Edits a value as text; the parameter's setValue parses it.
 */
class StringParameterValueCustomizerPanel extends ParameterValueCustomizerPanel {

	private TextField valueTextField = new TextField();

	StringParameterValueCustomizerPanel(Object currentValue) {
		super(new BorderLayout());
		add(valueTextField, BorderLayout.CENTER);
		setValue(currentValue);
	}

	Object getValue() {
		return valueTextField.getText();
	}

	void setValue(Object value) {
		valueTextField.setText(String.valueOf(value));
	}
}
