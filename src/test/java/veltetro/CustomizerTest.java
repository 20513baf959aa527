/*
 * Drives the request customizer in a Swing frame the way a user would: it finds the combo box,
 * text fields, tree and buttons by class or label and acts on them on the event dispatch thread.
 * It then checks the request's locator, the tree rows and the status messages. setUp records each
 * status-text change and each icon change, as busy or idle, in events; test() and lastRun() read
 * events to tell when a run ended and what it reported. Tests locate the calc server through one
 * of three locator editors, set parameters, press Test and answer any message dialog.
 */
package veltetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The customizer in a frame, worked through its own combo box, fields and buttons (needs a
 * display, e.g. Xvfb; skipped without one).
 */
public class CustomizerTest
{
    private Servers servers;
    private DynamicRequest request = new DynamicRequest();
    private TreeDynamicRequestCustomizer customizer;
    private JFrame frame;
    /**
     * Filled by listeners on the event thread and read by the test thread; Vector's synchronized
     * methods let both use it.
     */
    private Vector events = new Vector();	// status texts, and "busy"/"idle" for the icons

    @Before
    public void setUp() throws Exception
    {
        // The test is skipped before any server or frame exists, which is why tearDown checks both
        // for null.
        assumeFalse(GraphicsEnvironment.isHeadless());
        servers = new Servers();
        request.setMethodName("compute");
        request.setServerLocator(new UrlIorServerLocator(servers.url("calc.ior")));
        onEventThread(new Runnable() {
            public void run() {
                customizer = new TreeDynamicRequestCustomizer();
                customizer.setObject(request);
                frame = new JFrame("DynamicRequest");
                frame.getContentPane().add(customizer);
                frame.pack();
                frame.setVisible(true);
                ((JLabel) find(customizer, JLabel.class, "Ready.")).addPropertyChangeListener("text", new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent e) {
                        events.addElement(e.getNewValue());
                    }
                });
                customizer.getStatusIconLabel().addPropertyChangeListener("icon", new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent e) {
                        // A new icon that is the customizer's busy icon is recorded as busy and
                        // any other as idle; a run starts with busy and ends with idle.
                        events.addElement(e.getNewValue() == customizer.getBusyImageIcon() ? "busy" : "idle");
                    }
                });
            }
        });
    }

    @After
    public void tearDown() throws Exception
    {
        if (frame != null) {
            frame.dispose();
        }
        if (servers != null) {
            servers.close();
        }
    }

    static void onEventThread(Runnable r) throws Exception
    {
        // invokeAndWait blocks until the runnable has run on the event thread and rethrows its
        // failure wrapped in InvocationTargetException, so values written inside are visible once
        // it returns.
        SwingUtilities.invokeAndWait(r);
    }

    /** Adds the components of the class in c to all, depth first. */
    static Vector all(Container c, Class type, Vector all)
    {
        // Every Swing component is a Container, so this recursion also searches inside panels and
        // compound components.
        for (int i = 0; i < c.getComponentCount(); i++) {
            if (type.isInstance(c.getComponent(i))) {
                all.addElement(c.getComponent(i));
            }
            if (c.getComponent(i) instanceof Container) {
                all((Container) c.getComponent(i), type, all);
            }
        }
        return all;
    }

    /** The first component of the class in c with the text (label, button), or any if text is null. */
    static Component find(Container c, Class type, String text)
    {
        Vector v = all(c, type, new Vector());
        for (int i = 0; i < v.size(); i++) {
            Object k = v.elementAt(i);
            // Only labels, Swing buttons and AWT buttons have a text here; any other component
            // gets null and matches only when text is null.
            String t = k instanceof JLabel ? ((JLabel) k).getText() : k instanceof AbstractButton ? ((AbstractButton) k).getText()
                : k instanceof Button ? ((Button) k).getLabel() : null;
            // With text null, the first component of the class in depth-first order is returned;
            // null comes back when none matches.
            if (text == null || text.equals(t)) {
                return (Component) k;
            }
        }
        return null;
    }

    private void click(final String button) throws Exception
    {
        onEventThread(new Runnable() {
            public void run() {
                ((AbstractButton) find(customizer, AbstractButton.class, button)).doClick();
            }
        });
    }

    /** The rows of the tree, read on the event thread. */
    private String rows() throws Exception
    {
        final StringBuffer b = new StringBuffer();
        onEventThread(new Runnable() {
            public void run() {
                JTree tree = (JTree) find(customizer, JTree.class, null);
                for (int i = 0; i < tree.getRowCount(); i++) {
                    // Each row shows the text of the last node on its path, so only rows visible
                    // in the tree are listed.
                    b.append(tree.getPathForRow(i).getLastPathComponent()).append("\n");
                }
            }
        });
        return b.toString();
    }

    private TreeModel model() throws Exception
    {
        // The one-element array carries the model out of the anonymous runnable, which can only
        // use final locals.
        final TreeModel[] m = new TreeModel[1];
        onEventThread(new Runnable() {
            public void run() {
                m[0] = ((JTree) find(customizer, JTree.class, null)).getModel();
            }
        });
        return m[0];
    }

    /**
     * Indexed by the locator kind, which is also the combo box index used in locate.
     */
    private static final Class[] EDITORS = { UrlIorServerLocatorEditorGUI.class, VisibrokerServerLocatorEditorGUI.class,
                                             VisibrokerGateKeeperServerLocatorEditorGUI.class };

    /** Picks the locator kind, fills its editor's fields and presses Locate; waits for the tree it rebuilds. */
    private void locate(final int kind, final String[] fields, final boolean tunnel) throws Exception
    {
        // The model is sampled before Locate so the wait below can tell when Locate has installed
        // a new one.
        TreeModel before = model();
        onEventThread(new Runnable() {
            public void run() {
                ((JComboBox) find(customizer, JComboBox.class, null)).setSelectedIndex(kind);
                Container editor = (Container) find(customizer, EDITORS[kind], null);
                Vector f = all(editor, TextField.class, new Vector());
                // Each entry of fields goes to the editor's TextField at the same depth-first
                // position.
                for (int i = 0; i < fields.length; i++) {
                    ((TextField) f.elementAt(i)).setText(fields[i]);
                }
                // Only the editor for kind 2 has the tunnel checkbox.
                if (kind == 2) {
                    ((Checkbox) find(editor, Checkbox.class, null)).setState(tunnel);
                }
            }
        });
        click("Locate");
        // Polls up to 400 times at 50 ms, about 20 seconds, until model() returns a different
        // object; a timeout does not fail here.
        for (int i = 0; i < 400 && model() == before; i++) {
            Thread.sleep(50);
        }
        // The locator that Locate left on the request is passed to servers after every attempt,
        // whether or not locating succeeded.
        servers.add(request.getServerLocator());
    }

    /** Each locator kind's editor sets the request's locator, which Locate uses to show the method. */
    @Test
    public void locatorEditorsSetTheLocator() throws Exception
    {
        // Port "x" is not a number, and the status reports port "0"; the next call passes the real
        // port with spaces around it, which still ends up as the locator's agent port.
        locate(1, new String[] { "127.0.0.1", "x", "calc1", calc._st_Calc.ID }, false);
        assertEquals("Locating failed. Invalid port for ORB Agent in VisibrokerServerLocator: \"0\".", events.lastElement());
        locate(1, new String[] { "127.0.0.1", " " + servers.run.agent.port() + " ", "calc1", calc._st_Calc.ID }, false);
        VisibrokerServerLocator agent = (VisibrokerServerLocator) request.getServerLocator();
        assertEquals(servers.run.agent.port(), agent.getOsagentPort());
        // The first row gives the method and server, then one row per parameter with its
        // direction, type, name and value, then the return value.
        assertEquals("compute (server calc1)\nin long a = 0\nout long doubled = 0\ninout string text = \nreturns long = 0\n", rows());

        locate(2, new String[] { servers.gk.url(), "calc1", calc._st_Calc.ID }, true);
        assertTrue(((VisibrokerGateKeeperServerLocator) request.getServerLocator()).isAlwaysUseHttpTunnel());
        assertTrue(servers.gk.tunnelled > 0);

        locate(0, new String[] { servers.url("calc.ior") }, false);
        assertEquals(servers.url("calc.ior"), ((UrlIorServerLocator) request.getServerLocator()).getIorUrl());
        // A URL locator shows the URL itself as the server in the first row.
        assertTrue(rows().startsWith("compute (server " + servers.url("calc.ior") + ")\nin long a = 0\n"));
    }

    /** Selects the row's parameter, types the value into its editor and presses Set. */
    private void set(final int row, final String value) throws Exception
    {
        onEventThread(new Runnable() {
            public void run() {
                ((JTree) find(customizer, JTree.class, null)).setSelectionRow(row);
                Container editor = (Container) find(customizer, ParameterValueCustomizerPanel.class, null);
                ((TextField) find(editor, TextField.class, null)).setText(value);
            }
        });
        // Set applies the typed text to the parameter of the selected row.
        click("Set");
    }

    /**
     * Presses Test and waits for the tester to end, pressing OK on its message dialog; returns
     * the dialog's title and text, or null if none showed.
     */
    private String test() throws Exception
    {
        // Only idle events recorded after this point count as the end of this run.
        int start = events.size();
        click("Test");
        final String[] shown = new String[1];
        // Loops until an idle appears at or after start, for at most 400 rounds of 50 ms; each
        // round looks for a showing MessageDialog among all windows.
        for (int i = 0; i < 400 && events.lastIndexOf("idle") < start; i++) {
            Window[] w = Window.getWindows();
            for (int j = 0; j < w.length; j++) {
                if (w[j] instanceof MessageDialog && w[j].isShowing()) {
                    final MessageDialog d = (MessageDialog) w[j];
                    onEventThread(new Runnable() {
                        public void run() {
                            shown[0] = d.getTitle() + ": " + ((TextArea) find(d, TextArea.class, null)).getText();
                            Button ok = (Button) find(d, Button.class, "OK");
                            // The OK button's first action listener is called directly with an
                            // ACTION_PERFORMED event, in place of a click on the AWT button.
                            ok.getActionListeners()[0].actionPerformed(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, "OK"));
                        }
                    });
                }
            }
            Thread.sleep(50);
        }
        // An empty runnable waits until the events already queued, such as the last label updates,
        // have run before the result is returned.
        onEventThread(new Runnable() {
            public void run() {
            }
        });
        return shown[0];
    }

    /** The statuses and icons of the last test run. */
    private String lastRun()
    {
        Vector e = new Vector(events);
        // Copying first keeps additions by the listeners from changing the list while it is sliced
        // from the last busy.
        return e.subList(e.lastIndexOf("busy"), e.size()).toString();
    }

    /** Values typed into the selected parameter's editor are sent by Test; the results show in the tree. */
    @Test
    public void testButtonInvokesTheEditedRequest() throws Exception
    {
        locate(0, new String[] { servers.url("calc.ior") }, false);
        set(1, "20");
        set(3, "hi");
        // Before any call the tree shows a = 20 and text = "hi", while doubled and the return
        // value are still 0.
        assertTrue(rows().endsWith("in long a = 20\nout long doubled = 0\ninout string text = hi\nreturns long = 0\n"));
        assertEquals(null, test());
        assertEquals("[busy, Verifying DynamicRequest configuration ..., Invoking DynamicRequest ..., "
                     + "Test succeeded. DynamicRequest successfully invoked., Updating DynamicRequest customizer GUI., "
                     + "Ready., idle]", lastRun());
        // After the call the tree holds the results: doubled 40 = 2 × 20, text "hi!", and return
        // 21 = 20 + 1.
        assertTrue(rows().endsWith("in long a = 20\nout long doubled = 40\ninout string text = hi!\nreturns long = 21\n"));
    }

    /**
     * A user exception, a system exception and a self-test failure (the customizer in a frame, then
     * in a dialog), each told in the status and a dialog.
     */
    @Test
    public void testerReportsFailures() throws Exception
    {
        // fail with a = 7 raises a Failure with code 7, which the tester counts as a success and
        // lists as exception row [0].
        request.setMethodName("fail");
        locate(0, new String[] { servers.url("calc.ior") }, false);
        set(1, "7");
        assertTrue(test().endsWith("Please see the customizer GUI for exception parameter values."));
        assertTrue(lastRun().contains("Test succeeded. Server threw application exception."));
        assertTrue(rows().endsWith("raises exception IDL:calc/Failure:1.0\n[0] long code = 7\n"));

        set(1, "-1");
        assertTrue(test().startsWith("Test Failed Due to Invocation Exception: Exception type \"veltetro.DynamicRequestSystemException"));
        assertTrue(lastRun().contains("Test failed. Non-application exception occurred."));

        // A blank method name fails the configuration check before any call, so the run has no
        // Invoking status.
        request.setMethodName(" ");
        assertTrue(test().startsWith("Test Failed Due to Self Test Exception"));
        assertEquals("[busy, Verifying DynamicRequest configuration ..., Test failed. Invalid DynamicRequest configuration., "
                     + "Updating DynamicRequest customizer GUI., Ready., idle]", lastRun());
        onEventThread(new Runnable() {
            public void run() {
                // A component has only one parent, so adding the customizer to a new dialog's
                // content pane takes it out of the frame; the last run is reported while it sits
                // in a dialog.
                new JDialog(frame).getContentPane().add(customizer);	// hosted in a dialog
            }
        });
        assertTrue(test().startsWith("Test Failed Due to Self Test Exception"));
        assertTrue(lastRun().endsWith("Ready., idle]"));
    }

    /** LogBeanInfo's properties, set as a builder sets them, switch on the debug and trace output. */
    @Test
    public void logSwitches() throws Exception
    {
        // The descriptors come from the bean info for Log, and their write methods are invoked
        // reflectively on an instance made by Beans.instantiate.
        PropertyDescriptor[] p = Introspector.getBeanInfo(Log.class).getPropertyDescriptors();
        Object log = Beans.instantiate(null, "veltetro.Log");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The static log stream is redirected into out; both switches and the stream are restored
        // in finally so later tests see the defaults.
        PrintStream stream = Log.logStream;
        Log.logStream = new PrintStream(out, true);
        try {
            assertEquals("DebugOn", p[0].getName());
            assertEquals("TraceOn", p[1].getName());
            p[0].getWriteMethod().invoke(log, Boolean.TRUE);
            p[1].getWriteMethod().invoke(log, Boolean.TRUE);
            // The bad port "x" and the kind-2 locator produce the debug and trace output checked
            // below.
            locate(1, new String[] { "127.0.0.1", "x", "calc1", calc._st_Calc.ID }, false);
            locate(2, new String[] { servers.gk.url(), "calc1", calc._st_Calc.ID }, false);
        } finally {
            Log.debugOn = Log.traceOn = false;
            Log.logStream = stream;
        }
        // The log starts with the NumberFormatException from parsing "x" and ends with the trace
        // of binding and of creating compute's parameters: long, long, string, then the long
        // return value.
        assertTrue(out.toString().startsWith("java.lang.NumberFormatException: For input string: \"x\""));
        assertTrue(out.toString().contains(" GateKeeper server locator ... "));
        assertTrue(out.toString().endsWith("Bound to the server.\nCreating LongParameter.\nCreating LongParameter.\n"
                                           + "Creating StringParameter.\nCreating LongParameter.\n"));
    }
}
