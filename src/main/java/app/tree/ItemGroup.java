/*
 * Holds a name and an ordered, growable list of component sources; items come back through an
 * enumeration in the order they were added.
 */
package app.tree;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A named group of component sources.
 */
public class ItemGroup {

	private String name;
	private Vector items;

	public ItemGroup(String name) {
		this.name = name;
		items = new Vector();
	}

	public String getName() {
		return this.name;
	}

	public void addItem(ComponentSource item) {
		items.addElement(item);
	}

	protected Enumeration enumerateItems() {
		return items.elements();
	}
}
