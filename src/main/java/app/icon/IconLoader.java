package app.icon;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads the program's icons from its resources, and provider logos from the network.
 */
public class IconLoader {

	private static IconLoader instance;

	private Hashtable icons = new Hashtable();

	public static synchronized IconLoader getInstance() {
		if (instance == null) {
			instance = new IconLoader();
		}
		return instance;
	}

	private IconLoader() {
	}

	/**
	 * Icon "name.png" scaled to size x size; null when there is no such icon.
	 */
	public Icon getIcon(String name, int size) {
		String key = name + "@" + size;
		if (!icons.containsKey(key)) {
			ImageIcon icon = (ImageIcon) load(name + ".png");
			if (icon == null) {
				return null;
			}
			icons.put(key, new ImageIcon(icon.getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH)));
		}
		return (Icon) icons.get(key);
	}

	/**
	 * Icon from the resource file of that name; null when there is no such file.
	 */
	public Icon load(String fileName) {
		URL url = IconLoader.class.getResource(fileName);
		return url == null ? null : new ImageIcon(url);
	}

	public Icon loadIconFromUrl(URL url) throws Exception {
		return new ImageIcon(ImageIO.read(url));
	}
}
