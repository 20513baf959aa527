package com.valrovio.vbroker.debug;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * The debugger's window: a button for each of its commands and Quit, the argument field the
 * commands read (a process name, a repository id or a breakpoint), and the output and error
 * areas.
 */
class DebuggerGui extends Frame {
    private DebuggerImpl _debugger;
    private TextField _argument = new TextField(60);
    private TextArea _output = new TextArea(30, 100);
    private TextArea _errors = new TextArea(6, 100);
    /**
     * Kept apart so log() can set its copy target. It must be declared before _out, which wraps it
     * when the fields initialize.
     */
    private AreaStream _outArea = new AreaStream(_output);
    private PrintStream _out = new PrintStream(_outArea, true);
    /**
     * Errors go to their own area and are never copied to the log.
     */
    private PrintStream _err = new PrintStream(new AreaStream(_errors), true);

    DebuggerGui(String title, DebuggerImpl debugger) {
	super(title);
	_debugger = debugger;

	String[] operations = debugger.operations();
	// Zero rows with four columns: four buttons per row, and as many rows as the commands need.
	Panel buttons = new Panel(new GridLayout(0, 4));
	for (int i = 0; i < operations.length; i++) {
	    Button button = new Button(operations[i]);
	    button.addActionListener(new Command(operations[i]));
	    buttons.add(button);
	}
	Button quit = new Button("Quit");
	// Quit and closing the window both end through doQuit.
	quit.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    _debugger.doQuit();
		}
	    });
	buttons.add(quit);

	Panel argument = new Panel(new BorderLayout());
	argument.add("West", new Label("Argument:"));
	argument.add("Center", _argument);
	Panel top = new Panel(new BorderLayout());
	top.add("Center", buttons);
	top.add("South", argument);

	_output.setEditable(false);
	_errors.setEditable(false);
	add("North", top);
	add("Center", _output);
	add("South", _errors);
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    _debugger.doQuit();
		}
	    });
	pack();
    }

    PrintStream out() {
	return _out;
    }

    PrintStream err() {
	return _err;
    }

    /**
     * Copies what out() writes to log too.
     */
    void log(OutputStream log) {
	// Passing null stops the copying.
	_outArea._log = log;
    }

    /**
     * Runs one command with the argument field's text. The label is the very String that
     * operations() returned, since the debugger compares labels by identity.
     */
    class Command implements ActionListener {
	private String _label;

	Command(String label) {
	    _label = label;
	}

	public void actionPerformed(ActionEvent e) {
	    _debugger.doButton(_label, _argument.getText());
	}
    }

    /**
     * Appends what is written to a text area.
     */
    static class AreaStream extends OutputStream {
	private TextArea _area;
	private OutputStream _log;

	AreaStream(TextArea area) {
	    _area = area;
	}

	public void write(int b) throws IOException {
	    // Text is appended before the log copy, so a failing log still leaves the text shown in
	    // the area.
	    _area.append(String.valueOf((char)b));
	    if (_log != null)
		_log.write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException {
	    _area.append(new String(b, off, len));
	    if (_log != null)
		_log.write(b, off, len);
	}
    }
}
