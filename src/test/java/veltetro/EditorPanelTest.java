package veltetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;

import org.junit.Before;
import org.junit.Test;

/** AWT text fields and choices need a display (e.g. Xvfb); without one these tests are skipped. */
public class EditorPanelTest
{
    @Before
    public void needsDisplay()
    {
        assumeFalse(GraphicsEnvironment.isHeadless());
    }

    /** Each parameter's value editor shows its value and gives back what its setValue takes. */
    @Test
    public void valueEditorsEditParameters()
    {
        assertEquals("5", Parameter.createLong("l", new Integer(5)).getValueCustomizerPanel().getValue());
        Parameter p = Parameter.createBoolean("b", Boolean.TRUE);
        ParameterValueCustomizerPanel panel = p.getValueCustomizerPanel();
        assertEquals(Boolean.TRUE, panel.getValue());
        panel.setValue(Boolean.FALSE);
        p.setValue(panel.getValue());
        assertEquals(Boolean.FALSE, p.getValue());

        p = Parameter.createEnum("e", new Integer(1), "IDL:Color:1.0", "Color", new String[] {"red", "green"});
        panel = p.getValueCustomizerPanel();
        assertEquals("green", panel.getValue());
        panel.setValue("red");
        p.setValue(panel.getValue());
        assertEquals(new Integer(0), p.getValue());
    }

    /** A locator editor shows the request's locator and sets a new one from its fields. */
    @Test
    public void locatorEditorsSetTheLocator()
    {
        DynamicRequest request = new DynamicRequest();
        request.setServerLocator(new UrlIorServerLocator("file:/tmp/a.ior"));
        UrlIorServerLocatorEditorGUI urlEditor = new UrlIorServerLocatorEditorGUI(request);
        urlEditor.getFilePathTextField().setText(" http://127.0.0.1:8080/b.ior ");
        urlEditor.getGUIValues();
        assertEquals("http://127.0.0.1:8080/b.ior", ((UrlIorServerLocator) request.getServerLocator()).getIorUrl());

        request.setServerLocator(new VisibrokerServerLocator("127.0.0.1", 14000, "IDL:A:1.0", "a"));
        VisibrokerServerLocatorEditorGUI agentEditor = new VisibrokerServerLocatorEditorGUI(request);
        VisibrokerServerLocator before = (VisibrokerServerLocator) request.getServerLocator();
        agentEditor.getGUIValues();
        VisibrokerServerLocator after = (VisibrokerServerLocator) request.getServerLocator();
        assertEquals(14000, after.getOsagentPort());
        assertEquals("IDL:A:1.0", after.getServerRepositoryID());
        assertEquals("a", after.getServerObjectName());
        assertEquals(false, before == after);
    }
}
