/*
 * Checks how MultiTreeUI spreads calls over a default tree UI and an auxiliary one. Both recording
 * UIs log each call they get, prefixed with their class name, into one shared log. The test makes
 * First the TreeUI default and adds a look and feel whose TreeUI is Aux. It then builds the
 * multiplexing UI, drives it and compares the log. It expects installing, painting and editing to
 * reach First and then Aux, and queries to reach First only and return its answer.
 */
package com.sun.java.swing.plaf.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.TreeUI;
import javax.swing.tree.TreePath;
import org.junit.Test;

public class MultiTreeUITest
{
    /**
     * Shared by both recording UIs; the test clears it after creation so that only the calls under
     * test are compared.
     */
    static Vector<String> log = new Vector<String>();

    /** A tree UI that records the calls it gets. */
    public static abstract class RecordingTreeUI extends TreeUI
    {
        void got(String call) { log.addElement(getClass().getSimpleName() + " " + call); }
        public void installUI(JComponent c) { got("installUI"); }
        public void paint(Graphics g, JComponent c) { got("paint"); }
        /**
         * First answers 1 and Aux answers 2, so the returned count shows whose answer the
         * multiplexer passed on.
         */
        public int getRowCount(JTree t) { got("getRowCount"); return this instanceof First ? 1 : 2; }
        public Rectangle getPathBounds(JTree t, TreePath p) { got("getPathBounds"); return null; }
        public void startEditingAtPath(JTree t, TreePath p) { got("startEditingAtPath"); }
        public TreePath getPathForRow(JTree t, int r) { return null; }
        public int getRowForPath(JTree t, TreePath p) { return -1; }
        public TreePath getClosestPathForLocation(JTree t, int x, int y) { return null; }
        public boolean isEditing(JTree t) { return false; }
        public boolean stopEditing(JTree t) { return false; }
        public void cancelEditing(JTree t) { }
        public TreePath getEditingPath(JTree t) { return null; }
    }

    public static class First extends RecordingTreeUI
    {
        public static ComponentUI createUI(JComponent c) { return new First(); }
    }

    public static class Aux extends RecordingTreeUI
    {
        public static ComponentUI createUI(JComponent c) { return new Aux(); }
    }

    /** An auxiliary look and feel whose tree UI is Aux. */
    public static class AuxLookAndFeel extends LookAndFeel
    {
        public String getName() { return "Aux"; }
        public String getID() { return "Aux"; }
        public String getDescription() { return "Records tree UI calls"; }
        public boolean isNativeLookAndFeel() { return false; }
        public boolean isSupportedLookAndFeel() { return true; }
        public UIDefaults getDefaults() {
            UIDefaults d = new UIDefaults();
            // Maps the TreeUI key to Aux, so this look and feel gives the tree an Aux.
            d.put("TreeUI", Aux.class.getName());
            return d;
        }
    }

    @Test
    public void stateAndPaintReachEveryUIInOrderQueriesOnlyTheFirst() {
        JTree tree = new JTree();
        LookAndFeel aux = new AuxLookAndFeel();
        // Makes First the default TreeUI; Swing finds its static createUI through the class name.
        UIManager.put("TreeUI", First.class.getName());
        UIManager.addAuxiliaryLookAndFeel(aux);
        try {
            MultiTreeUI ui = (MultiTreeUI)MultiTreeUI.createUI(tree);
            TreePath root = new TreePath(tree.getModel().getRoot());
            // Drops any calls made while the UIs were created.
            log.clear();
            ui.installUI(tree);
            ui.paint(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics(), tree);
            ui.startEditingAtPath(root);
            // 1 is First's answer; Aux was not asked, as the log below confirms.
            assertEquals(1, ui.getRowCount());
            assertNull(ui.getPathBounds(root));
            assertEquals(Arrays.asList("First installUI", "Aux installUI", "First paint", "Aux paint",
                    "First startEditingAtPath", "Aux startEditingAtPath", "First getRowCount",
                    "First getPathBounds"), log);
        } finally {
            // Undoes both global UIManager changes even when an assertion fails, so other tests
            // see the normal tree UI.
            UIManager.removeAuxiliaryLookAndFeel(aux);
            // A null value removes the TreeUI override from the defaults.
            UIManager.put("TreeUI", null);
        }
    }
}
