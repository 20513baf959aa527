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
        // With no display the assumption fails, so JUnit reports the test as skipped, not failed.
        assumeFalse(GraphicsEnvironment.isHeadless());
    }

    /** Each parameter's value editor shows its value and gives back what its setValue takes. */
    @Test
    public void valueEditorsEditParameters()
    {
        // The long editor gives back text ("5"), which Parameter.setValue parses.
        assertEquals("5", Parameter.createLong("l", new Integer(5)).getValueCustomizerPanel().getValue());
        Parameter p = Parameter.createBoolean("b", Boolean.TRUE);
        ParameterValueCustomizerPanel panel = p.getValueCustomizerPanel();
        assertEquals(Boolean.TRUE, panel.getValue());
        panel.setValue(Boolean.FALSE);
        p.setValue(panel.getValue());
        assertEquals(Boolean.FALSE, p.getValue());

        p = Parameter.createEnum("e", new Integer(1), "IDL:Color:1.0", "Color", new String[] {"red", "green"});
        panel = p.getValueCustomizerPanel();
        // An enum's editor works with member names: index 1 shows as "green", and setting "red"
        // stores index 0.
        assertEquals("green", panel.getValue());
        panel.setValue("red");
        p.setValue(panel.getValue());
        assertEquals(new Integer(0), p.getValue());
    }
}
