package veltetro;

import java.awt.LayoutManager;
import java.awt.Panel;

/**
 * GUI for editing the value of one parameter; each parameter class returns its own from
 * getValueCustomizerPanel. getValue gives a value the parameter's setValue accepts.
 */
abstract class ParameterValueCustomizerPanel extends Panel {

	ParameterValueCustomizerPanel(LayoutManager layout) {
		super(layout);
	}

	/**
	 * The result is handed to the edited parameter's setValue, which must accept it.
	 */
	abstract Object getValue();

	abstract void setValue(Object value);
}
