// Stands in for Swing 1.0's com.sun.java.swing.plaf.TreeUI, whose methods take no JTree (javax.swing's do).
package com.sun.java.swing.plaf;

import javax.swing.plaf.ComponentUI;
import javax.swing.tree.TreePath;

import java.awt.Rectangle;

/**
 * The tree UI contract of Swing 1.0: a UI serves the one tree it was made for.
 */
public abstract class TreeUI extends ComponentUI
{
    public abstract int getRowCount();
    public abstract boolean isExpanded(TreePath p);
    public abstract boolean isExpanded(int r);
    public abstract boolean isCollapsed(TreePath p);
    public abstract boolean isCollapsed(int r);
    public abstract void makeVisible(TreePath p);
    public abstract boolean isVisible(TreePath p);
    public abstract Rectangle getPathBounds(TreePath p);
    public abstract Rectangle getRowBounds(int r);
    public abstract void scrollPathToVisible(TreePath p);
    public abstract void scrollRowToVisible(int r);
    public abstract TreePath getPathForRow(int r);
    public abstract int getRowForPath(TreePath p);
    public abstract void expandPath(TreePath p);
    public abstract void expandRow(int r);
    public abstract void collapsePath(TreePath p);
    public abstract void collapseRow(int r);
    public abstract TreePath getClosestPathForLocation(int x, int y);
    public abstract int getClosestRowForLocation(int x, int y);
    public abstract boolean isEditing();
    public abstract boolean stopEditing();
    public abstract void startEditingAtPath(TreePath p);
    public abstract TreePath getEditingPath();
}
