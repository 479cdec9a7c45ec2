/*
 * Declares a tree entry that reports its child count, each child by index, a name and an icon.
 */
package app.tree;

import javax.swing.Icon;

public interface TreeItem {

	public int getCount();

	public TreeItem getChild(int index);

	public String getName();

	public Icon getIcon();

}
