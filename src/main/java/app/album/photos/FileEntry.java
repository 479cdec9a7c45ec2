package app.album.photos;

import java.io.File;

import javax.swing.Icon;

/**
 * Dossier trouvé par le parcours des cartes, avec son libellé
 */
public class FileEntry {

	private File file;
	private String label;
	private Icon icon;

	public FileEntry(File file, String label, Icon icon) {
		this.file = file;
		this.label = label;
		this.icon = icon;
	}

	public File getFile() {
		return file;
	}

	/**
	 * Renvoie l'icône du lecteur, ou null
	 * @return icône
	 */
	public Icon getIcon() {
		return icon;
	}

	public String toString() {
		return label;
	}
}
