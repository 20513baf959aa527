package veltetro;

import java.awt.BorderLayout;

/**
 * Edits a value by choosing one of a fixed set of objects.
 */
class EnumParameterValueCustomizerPanel extends ParameterValueCustomizerPanel {

	/**
	 * Holds the fixed set of objects offered for the value.
	 */
	private ObjectChoice choice;

	EnumParameterValueCustomizerPanel(Object[] values, Object selected) {
		super(new BorderLayout());
		choice = new ObjectChoice(values, selected);
		add(choice, BorderLayout.CENTER);
	}

	/**
	 * Returns the chosen object itself, for example a member name for an enum.
	 */
	Object getValue() {
		return choice.getSelectedObject();
	}

	void setValue(Object value) {
		choice.setSelectedObject(value);
	}
}
