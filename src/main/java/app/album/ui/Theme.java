/*
 * Holds the interface colours by name in one lazily built instance; getColor returns null for any
 * name other than the two put in the constructor.
 */
package app.album.ui;

import java.awt.Color;
import java.util.Hashtable;

/**
 * Couleurs de l'interface, par nom
 */
public class Theme {

	private static Theme instance;

	private Hashtable colors = new Hashtable();

	public static synchronized Theme getInstance() {
		if (instance == null) {
			instance = new Theme();
		}
		return instance;
	}

	private Theme() {
		colors.put("selection.background", new Color(216, 228, 248));
		colors.put("selection.border", new Color(64, 112, 192));
	}

	public Color getColor(String name) {
		return (Color) colors.get(name);
	}
}
