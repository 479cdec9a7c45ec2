/*
 * Paints an image centered in the component over a translucent rounded shadow three layers deep,
 * and paints nothing when no image is set. setImage swaps the image and repaints, and adding an
 * ancestor also triggers a repaint.
 */
package app.splash;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Paints an image centred in the component with a soft drop shadow.
 */
public class ImagePanel extends JComponent implements AncestorListener {
	public ImagePanel(Image image) {
		this.image = image;
		setOpaque(false);
		addAncestorListener(this);
	}

	public Dimension getMaximumSize() {
		// A very large maximum lets layouts stretch the panel, while the image stays centered at
		// its own size.
		return new Dimension(65536, 65536);
	}

	public void setImage(Image image) {
		this.image = image;
		repaint();
	}

	public void paint(Graphics gc) {
		if (image != null) {
			Graphics2D g = (Graphics2D) gc;
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);

			// Drop shadow.
			int iwidth = image.getWidth(this);
			int iheight = image.getHeight(this);
			// Centers the image by halving both sizes. Passing this as the observer lets the
			// component hear about an image that is still loading, and the size reads as -1 until
			// it is known.
			int x = (getWidth() / 2) - (iwidth / 2);
			int y = (getHeight() / 2) - (iheight / 2);
			for (int i = 1; i < 4; i++) {
				// Each pass widens the rounded rectangle by one pixel per side and lowers the
				// alpha: 48 for i = 1, 32 for 2 and 16 for 3. The layers overlap, so the shadow is
				// darkest next to the image.
				g.setColor(new Color(0, 0, 0, 64 - (16 * i)));
				g.fillRoundRect(x - i, y - i, iwidth + (2 * i), iheight + (2 * i), 8, 8);
			}

			gc.drawImage(image, x, y, this);
		}
	}

	public void ancestorAdded(AncestorEvent event) {
		repaint();
	}

	public void ancestorRemoved(AncestorEvent event) {
	}

	public void ancestorMoved(AncestorEvent event) {
	}

	// Member Data
	// ----------------------------------------------------------------------
	private Image image;
}
