// Stands in for Swing 1.0's com.sun.java.swing.plaf.multi.MultiLookAndFeel (its createUIs and uisToArray).
package com.sun.java.swing.plaf.multi;

import com.sun.java.swing.plaf.TreeUI;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.plaf.ComponentUI;
import javax.swing.tree.TreePath;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

public class MultiLookAndFeel
{
    /**
     * Puts in uis the default look and feel's UI for target and then each auxiliary look and feel's,
     * as javax.swing's MultiLookAndFeel does, wrapping every javax.swing TreeUI in a Swing 1.0 TreeUI
     * for target. Returns mui if that gave more than one UI, else the default UI.
     */
    public static ComponentUI createUIs(ComponentUI mui, Vector uis, JComponent target) {
	ComponentUI ui = javax.swing.plaf.multi.MultiLookAndFeel.createUIs(mui, uis, target);
	for(int i=0; i < uis.size(); i++) {
	    if (uis.elementAt(i) instanceof javax.swing.plaf.TreeUI) {
		uis.setElementAt(new JTreeUI((javax.swing.plaf.TreeUI)uis.elementAt(i), (JTree)target), i);
	    }
	}
	return ui;
    }

    /**
     * The UIs in uis as their look and feels made them.
     */
    protected static ComponentUI[] uisToArray(Vector uis) {
	ComponentUI[] a = new ComponentUI[uis.size()];
	for(int i=0; i < a.length; i++) {
	    Object ui = uis.elementAt(i);
	    a[i] = ui instanceof JTreeUI ? ((JTreeUI)ui).ui : (ComponentUI)ui;
	}
	return a;
    }

    /**
     * A javax.swing TreeUI and its JTree seen as a Swing 1.0 TreeUI. Rows, bounds and editing are the
     * UI's; expansion, visibility and scrolling moved to JTree.
     */
    static class JTreeUI extends TreeUI
    {
	javax.swing.plaf.TreeUI ui;
	JTree tree;

	JTreeUI(javax.swing.plaf.TreeUI ui, JTree tree) {
	    this.ui = ui;
	    this.tree = tree;
	}

	public void installUI(JComponent c) { ui.installUI(c); }
	public void uninstallUI(JComponent c) { ui.uninstallUI(c); }
	public void paint(Graphics g, JComponent c) { ui.paint(g, c); }
	public void update(Graphics g, JComponent c) { ui.update(g, c); }
	public Dimension getPreferredSize(JComponent c) { return ui.getPreferredSize(c); }
	public Dimension getMinimumSize(JComponent c) { return ui.getMinimumSize(c); }
	public Dimension getMaximumSize(JComponent c) { return ui.getMaximumSize(c); }
	public boolean contains(JComponent c, int x, int y) { return ui.contains(c, x, y); }

	public int getRowCount() { return ui.getRowCount(tree); }
	public boolean isExpanded(TreePath p) { return tree.isExpanded(p); }
	public boolean isExpanded(int r) { return tree.isExpanded(getPathForRow(r)); }
	public boolean isCollapsed(TreePath p) { return tree.isCollapsed(p); }
	public boolean isCollapsed(int r) { return tree.isCollapsed(getPathForRow(r)); }
	public void makeVisible(TreePath p) { tree.makeVisible(p); }
	public boolean isVisible(TreePath p) { return tree.isVisible(p); }
	public Rectangle getPathBounds(TreePath p) { return ui.getPathBounds(tree, p); }
	public Rectangle getRowBounds(int r) { return getPathBounds(getPathForRow(r)); }
	public void scrollPathToVisible(TreePath p) { tree.scrollPathToVisible(p); }
	public void scrollRowToVisible(int r) { tree.scrollPathToVisible(getPathForRow(r)); }
	public TreePath getPathForRow(int r) { return ui.getPathForRow(tree, r); }
	public int getRowForPath(TreePath p) { return ui.getRowForPath(tree, p); }
	public void expandPath(TreePath p) { tree.expandPath(p); }
	public void expandRow(int r) { tree.expandPath(getPathForRow(r)); }
	public void collapsePath(TreePath p) { tree.collapsePath(p); }
	public void collapseRow(int r) { tree.collapsePath(getPathForRow(r)); }
	public TreePath getClosestPathForLocation(int x, int y) { return ui.getClosestPathForLocation(tree, x, y); }
	public int getClosestRowForLocation(int x, int y) { return getRowForPath(getClosestPathForLocation(x, y)); }
	public boolean isEditing() { return ui.isEditing(tree); }
	public boolean stopEditing() { return ui.stopEditing(tree); }
	public void startEditingAtPath(TreePath p) { ui.startEditingAtPath(tree, p); }
	public TreePath getEditingPath() { return ui.getEditingPath(tree); }
    }
}
