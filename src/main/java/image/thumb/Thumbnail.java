/*
 * Thumbnail transform with a label, an icon, indexed parameters and a validity check.
 */
package image.thumb;

import java.awt.image.BufferedImage;

import javax.swing.Icon;

public interface Thumbnail {

	public String getLabel();
	public Icon getIcon();

	public int getCount();
	public Parameter getParameter(int i);

	public BufferedImage transform(BufferedImage in);

	public boolean isValid();
}
