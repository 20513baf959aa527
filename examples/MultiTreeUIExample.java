import com.sun.java.swing.plaf.multi.MultiTreeUI;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTreeUI;

/**
 * MultiTreeUI multiplexing two tree UIs: the default look and feel's and an auxiliary look and feel's.
 * Both are EchoTreeUIs here, so each prints the calls it gets. Runs headless.
 */
public class MultiTreeUIExample
{
    public static void main(String[] args) {
        JTree tree = new JTree();
        // The "ClassLoader" entry lets UIDefaults load EchoTreeUI through this class's loader.
        UIManager.put("TreeUI", EchoTreeUI.class.getName());
        UIManager.put("ClassLoader", EchoTreeUI.class.getClassLoader());
        // MultiTreeUI.createUI returns a MultiTreeUI only when more than one look and feel
        // supplies a tree UI. Without this auxiliary, the cast fails.
        UIManager.addAuxiliaryLookAndFeel(new EchoLookAndFeel());
        MultiTreeUI ui = (MultiTreeUI)MultiTreeUI.createUI(tree);
        ui.installUI(tree);
        // An off-screen image gives a Graphics, so painting needs no display.
        Graphics g = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB).getGraphics();
        g.setClip(0, 0, 200, 200);
        ui.paint(g, tree);
        // Both UIs get the call. The value returned is the default UI's.
        System.out.println("rows: " + ui.getRowCount());
        ui.expandRow(1);
        System.out.println("rows after expandRow(1): " + ui.getRowCount());
        ui.uninstallUI(tree);
    }

    /** A tree UI that prints the calls it gets. */
    public static class EchoTreeUI extends BasicTreeUI
    {
        /**
         * Counts instances, so each UI prints a distinct name, starting at "tree UI 1".
         */
        static int made;
        String name = "tree UI " + ++made;

        /**
         * UIDefaults finds this static method by reflection and makes a new UI for each component.
         */
        public static ComponentUI createUI(JComponent c) { return new EchoTreeUI(); }

        public void installUI(JComponent c) { System.out.println(name + ": installUI"); super.installUI(c); }
        public void uninstallUI(JComponent c) { System.out.println(name + ": uninstallUI"); super.uninstallUI(c); }
        public void paint(Graphics g, JComponent c) { System.out.println(name + ": paint"); super.paint(g, c); }
        public int getRowCount(JTree t) { System.out.println(name + ": getRowCount"); return super.getRowCount(t); }
    }
}

/** An auxiliary look and feel whose tree UI is an EchoTreeUI. */
class EchoLookAndFeel extends LookAndFeel
{
    public String getName() { return "Echo"; }
    public String getID() { return "Echo"; }
    public String getDescription() { return "Prints tree UI calls"; }
    public boolean isNativeLookAndFeel() { return false; }
    public boolean isSupportedLookAndFeel() { return true; }
    public UIDefaults getDefaults() {
        UIDefaults d = new UIDefaults();
        // These are the same keys main puts, so the auxiliary look and feel also yields an
        // EchoTreeUI.
        d.put("TreeUI", MultiTreeUIExample.EchoTreeUI.class.getName());
        d.put("ClassLoader", MultiTreeUIExample.class.getClassLoader());
        return d;
    }
}

