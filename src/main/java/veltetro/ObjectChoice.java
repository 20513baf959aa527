/*
 * An AWT Choice that shows each object's toString label and maps that label back to the object
 * through elementsTable, so a selection can be returned as the original object rather than as its
 * text.
 */
package veltetro;

import java.awt.Choice;
import java.util.Hashtable;

class ObjectChoice extends Choice {

	private Hashtable elementsTable = new Hashtable();

	private Hashtable getElementsTable() {
		return elementsTable;
	}

	private void setElementsTable(Hashtable et) {
		elementsTable = et;
	}


	ObjectChoice() {
	}

	ObjectChoice(Object[] objects, Object selectedObject) {
	   	for (int i=0;i<objects.length;i++) {
			String label = objects[i].toString();
			// Objects with equal labels share one table entry, and the later object replaces the
			// earlier.
			addItem(label);
			elementsTable.put(label, objects[i]);
		}
		setSelectedObject(selectedObject);
	}

	Object getSelectedObject() {
		return elementsTable.get(getSelectedItem());
	}


	void setSelectedObject(Object o) {
           // select is tried only when the list has items; it matches by the object's label.
           if (getItemCount() > 0) {
		select(o.toString());
	   }
	}

	void addObject(Object o) {
		String label = o.toString();
		addItem(label);
		elementsTable.put(label, o);
	}

}
