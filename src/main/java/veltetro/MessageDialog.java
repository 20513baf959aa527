/*
 * Shows a read-only, scrollable message in a dialog tied to its owner frame. The OK button and the
 * window's close box both dispose it.
 */
package veltetro;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Modal dialog showing a message until OK is pressed or the window is closed.
 */
class MessageDialog extends Dialog {

	MessageDialog(Frame owner, String title, String message) {
		// Because the dialog is modal, showing it blocks the caller until one of the two listeners
		// below calls dispose.
		super(owner, title, true);
		TextArea text = new TextArea(message, 5, 40, TextArea.SCROLLBARS_VERTICAL_ONLY);
		text.setEditable(false);
		add(text, BorderLayout.CENTER);
		Button ok = new Button("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		Panel buttons = new Panel();
		buttons.add(ok);
		add(buttons, BorderLayout.SOUTH);
		// An AWT Dialog does nothing on its own when its close box is used, so without this
		// listener the window could only be closed with OK.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
	}
}
