/*
 * Declares a listener that is called with a tree node and a string value on selection.
 */
package app.tree;

public interface Callback {

	public void onSelect(TreeItem node, String value);

}
