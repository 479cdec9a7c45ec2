/*
 * Declares a single refresh operation that implementers run on request.
 */
package app.tree;

public interface Refreshable {

	public void refresh();

}
