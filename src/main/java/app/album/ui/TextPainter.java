package app.album.ui;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.ImageObserver;

/**
 * Dessin de texte sur plusieurs lignes
 */
public class TextPainter {

	/**
	 * Dessine le texte coupé aux espaces pour tenir dans la largeur, chaque ligne centrée ; la
	 * première ligne a sa ligne de base en y
	 */
	public static void drawText(String text, Graphics g, int x, int y, int width, ImageObserver observer) {
		FontMetrics metrics = g.getFontMetrics();
		String[] words = text.split(" ");
		String line = "";
		for (int i = 0; i <= words.length; i++) {
			String longer = i < words.length ? (line.length() == 0 ? words[i] : line + " " + words[i]) : null;
			if (longer == null || (metrics.stringWidth(longer) > width && line.length() > 0)) {
				g.drawString(line, x + (width - metrics.stringWidth(line)) / 2, y);
				y += metrics.getHeight();
				line = i < words.length ? words[i] : "";
			} else {
				line = longer;
			}
		}
	}
}
