package com.sun.java.swing.plaf.multi;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import com.sun.java.swing.plaf.TreeUI;
import javax.swing.tree.TreePath;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Vector;

/**
 * Multiplexing tree UI: calls that change state or draw go to every UI in uis, in list order,
 * while calls that return a value are answered by the first UI alone.
 */
public class MultiTreeUI extends TreeUI implements Serializable
{
    /**
     * Order matters: element 0 is the only UI whose answers are returned. The TreeUI methods cast
     * every element to TreeUI, so each entry must be a TreeUI or those calls throw
     * ClassCastException.
     */
    protected Vector uis = new Vector();
    
    public static ComponentUI createUI(JComponent p) {
	MultiTreeUI mui = new MultiTreeUI();
	// Hands over this instance's own uis vector, the list that every method below reads.
	return MultiLookAndFeel.createUIs(mui, mui.uis, p);
    }
    
    public ComponentUI[] getUIs() {
	return MultiLookAndFeel.uisToArray(uis);
    }
    
    //
    // The ComponentUI methods
    //
    
    /**
     * Invokes the <code>installUI</code> method on each UI handled by this object.
     */
    public void installUI(JComponent c)   {
	// If one UI throws, the UIs after it in the list are not reached.
	for(int i=0; i < uis.size(); i++) {
	    ((ComponentUI)(uis.elementAt(i))).installUI(c);
	}
    }

    /**
     * Invokes the <code>uninstallUI</code> method on each UI handled by this object.
     */
    public void uninstallUI(JComponent c)   {
	for(int i=0; i < uis.size(); i++) {
	    ((ComponentUI)(uis.elementAt(i))).uninstallUI(c);
	}
    }
    
    /**
     * Invokes the <code>paint</code> method on each UI handled by this object.
     */
    public void paint(Graphics g, JComponent c) {
	for(int i=0; i < uis.size(); i++) {
	    ((ComponentUI)(uis.elementAt(i))).paint(g, c);
	}	
    }
    
    /**
     * Invokes the <code>update</code> method on each UI handled by this object.
     */
    public void update(Graphics g, JComponent c) {
	for(int i=0; i < uis.size(); i++) {
	    ((ComponentUI)(uis.elementAt(i))).update(g, c);
	}	    
    }

    /**
     * Invokes the <code>getPreferredSize</code> method on the first UI handled by this object.
     * 
     * @return The value obtained from the first UI.
     */    
    public Dimension getPreferredSize(JComponent c) {
	// Only the first UI sizes the tree. With an empty uis, elementAt(0) throws
	// ArrayIndexOutOfBoundsException here and in every other query method.
	return ((ComponentUI)(uis.elementAt(0))).getPreferredSize(c);
    }	    

    /**
     * Invokes the <code>getMinimumSize</code> method on the first UI handled by this object.
     * 
     * @return The value obtained from the first UI.
     */    
    public Dimension getMinimumSize(JComponent c) {
	return ((ComponentUI)(uis.elementAt(0))).getMinimumSize(c);
    }
    
    /**
     * Invokes the <code>getMaximumSize</code> method on the first UI handled by this object.
     * 
     * @return The value obtained from the first UI.
     */    
    public Dimension getMaximumSize(JComponent c) {
	return ((ComponentUI)(uis.elementAt(0))).getMaximumSize(c);
    }
        
    /**
     * Invokes the <code>contains</code> method on the first UI handled by this object.
     * 
     * @return The value obtained from the first UI.
     */        
    public boolean contains(JComponent c, int x, int y) {
	return ((ComponentUI)(uis.elementAt(0))).contains(c, x, y);
    }

    /**
     * Invokes the <code>getRowCount</code> method on the first UI handled by this object.
     * 
     * @return The value obtained from the first UI.
     */    
    public int getRowCount() {
	// Row counts, bounds and path/row lookups all come from the first UI, so they match its layout
	// even if other UIs differ.
	return ((TreeUI)(uis.elementAt(0))).getRowCount();
    }
    
    /**
     * Invokes the <code>isExpanded</code> method on the first UI handled by this object.
     * 
     * @return The value obtained from the first UI.
     */    
    public boolean isExpanded(TreePath p) {
	return ((TreeUI)(uis.elementAt(0))).isExpanded(p);
    }	    
    
    /**
     * Invokes the <code>isExpanded</code> method on the first UI handled by this object.
     * 
     * @return The value obtained from the first UI.
     */    
    public boolean isExpanded(int r) {
	return ((TreeUI)(uis.elementAt(0))).isExpanded(r);
    }
    
    /**
     * Invokes the <code>isCollapsed</code> method on the first UI handled by this object.
     * 
     * @return The value obtained from the first UI.
     */    
    public boolean isCollapsed(TreePath p) {
	return ((TreeUI)(uis.elementAt(0))).isCollapsed(p);
    }
    
    /**
     * Invokes the <code>isCollapsed</code> method on the first UI handled by this object.
     * 
     * @return The value obtained from the first UI.
     */    
    public boolean isCollapsed(int r) {
	return ((TreeUI)(uis.elementAt(0))).isCollapsed(r);
    }
    
    /**
     * Invokes the <code>makeVisible</code> method on each UI handled by this object.
     */    
    public void makeVisible(TreePath p) {
	// Sent to every UI, while isVisible asks only the first, so each UI gets the change but only
	// the first UI's answer is ever seen.
	for(int i=0; i < uis.size(); i++) {
	    ((TreeUI)(uis.elementAt(i))).makeVisible(p);
	}
    }
    
    /**
     * Invokes the <code>isVisible</code> method on the first UI handled by this object.
     * 
     * @return The value obtained from the first UI.
     */    
    public boolean isVisible(TreePath p) {
	return ((TreeUI)(uis.elementAt(0))).isVisible(p);
    }
    
    /**
     * Invokes the <code>getPathBounds</code> method on the first UI handled by this object.
     * 
     * @return The value obtained from the first UI.
     */    
    public Rectangle getPathBounds(TreePath p) {
	return ((TreeUI)(uis.elementAt(0))).getPathBounds(p);
    }
    
    /**
     * Invokes the <code>getRowBounds</code> method on the first UI handled by this object.
     * 
     * @return The value obtained from the first UI.
     */    
    public Rectangle getRowBounds(int r) {
	return ((TreeUI)(uis.elementAt(0))).getRowBounds(r);
    }

    /**
     * Invokes the <code>scrollPathToVisible</code> method on each UI handled by this object.
     */    
    public void scrollPathToVisible(TreePath p) {
	for(int i=0; i < uis.size(); i++) {
	    ((TreeUI)(uis.elementAt(i))).scrollPathToVisible(p);
	}
    }

    /**
     * Invokes the <code>scrollRowToVisible</code> method on each UI handled by this object.
     */        
    public void scrollRowToVisible(int r) {
	for(int i=0; i < uis.size(); i++) {
	    ((TreeUI)(uis.elementAt(i))).scrollRowToVisible(r);
	}
    }
    
    /**
     * Invokes the <code>getPathForRow</code> method on the first UI handled by this object.
     * 
     * @return The value obtained from the first UI.
     */    
    public TreePath getPathForRow(int r) {
	return ((TreeUI)(uis.elementAt(0))).getPathForRow(r);
    }
    
    /**
     * Invokes the <code>getRowForPath</code> method on the first UI handled by this object.
     * 
     * @return The value obtained from the first UI.
     */    
    public int getRowForPath(TreePath p) {
	return ((TreeUI)(uis.elementAt(0))).getRowForPath(p);
    }
    
    /**
     * Invokes the <code>expandPath</code> method on each UI handled by this object.
     */
    public void expandPath(TreePath p) {
	// Expand and collapse go to all UIs, while isExpanded and isCollapsed read only the first, so
	// the answers reflect the first UI's state.
	for(int i=0; i < uis.size(); i++) {
	    ((TreeUI)(uis.elementAt(i))).expandPath(p);
	}
    }
    
    /**
     * Invokes the <code>expandRow</code> method on each UI handled by this object.
     */
    public void expandRow(int r) {
	for(int i=0; i < uis.size(); i++) {
	    ((TreeUI)(uis.elementAt(i))).expandRow(r);
	}
    }
    
    /**
     * Invokes the <code>collapsePath</code> method on each UI handled by this object.
     */
    public void collapsePath(TreePath p) {
	for(int i=0; i < uis.size(); i++) {
	    ((TreeUI)(uis.elementAt(i))).collapsePath(p);
	}
    }
    
    /**
     * Invokes the <code>collapseRow</code> method on each UI handled by this object.
     */
    public void collapseRow(int r) {
	for(int i=0; i < uis.size(); i++) {
	    ((TreeUI)(uis.elementAt(i))).collapseRow(r);
	}
    }
    
    /**
     * Invokes the <code>getClosestPathForLocation</code> method on the first UI handled by this object.
     * 
     * @return The value obtained from the first UI.
     */    
    public TreePath getClosestPathForLocation(int x, int y) {
	return ((TreeUI)(uis.elementAt(0))).getClosestPathForLocation(x,y);
    }
    
    /**
     * Invokes the <code>getClosestRowForLocation</code> method on the first UI handled by this object.
     * 
     * @return The value obtained from the first UI.
     */    
    public int getClosestRowForLocation(int x, int y) {
	return ((TreeUI)(uis.elementAt(0))).getClosestRowForLocation(x,y);
    }
    
    /**
     * Invokes the <code>isEditing</code> method on the first UI handled by this object.
     * 
     * @return The value obtained from the first UI.
     */    
    public boolean isEditing() {
	return ((TreeUI)(uis.elementAt(0))).isEditing();
    }
    
    /**
     * Invokes the <code>stopEditing</code> method on each UI handled by this object.
     * 
     * @return The value obtained from the first UI.
     */        
    public boolean stopEditing() {
	// Every UI stops, as every UI started editing; the first UI's result is returned.
	boolean stopped = ((TreeUI)(uis.elementAt(0))).stopEditing();
	for(int i=1; i < uis.size(); i++) {
	    ((TreeUI)(uis.elementAt(i))).stopEditing();
	}
	return stopped;
    }
    
    /**
     * Invokes the <code>startEditingAtPath</code> method on each UI handled by this object.
     */   
    public void startEditingAtPath(TreePath p) {
	// Editing starts in every UI, while isEditing and getEditingPath report only the first UI's
	// state.
	for(int i=0; i < uis.size(); i++) {
	    ((TreeUI)(uis.elementAt(i))).startEditingAtPath(p);
	}
    }
    
    /**
     * Invokes the <code>getEditingPath</code> method on the first UI handled by this object.
     * 
     * @return The value obtained from the first UI.
     */       
    public TreePath getEditingPath() {
	return ((TreeUI)(uis.elementAt(0))).getEditingPath();
    }    
}
