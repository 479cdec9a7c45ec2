/*
 * Supplies the title, content component, version, icons, close label and link that the about
 * dialog reads while it builds its layout.
 */
package app.about;

import javax.swing.Icon;
import javax.swing.JComponent;

public interface AboutInfo {

	public String getTitle();

	public JComponent getContent();

	public Icon getIcon();

	public String getVersion();

	public String getCloseLabel();

	public Icon getCloseIcon();

	public String getLinkUrl();

	public String getLinkText();

}
