/*
 * Declares a supplier of the Swing component to display for an item.
 */
package app.tree;

import javax.swing.JComponent;

public interface ComponentSource {

	public JComponent getComponent();

}
