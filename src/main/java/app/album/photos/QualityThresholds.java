package app.album.photos;

import java.io.File;

import suite.desktop.util.files.FileOpener;

/**
 * Objet de pré-visualisation du navigateur : ouvre les photos
 */
public class QualityThresholds {

	/**
	 * Ouvre la photo avec l'application du bureau
	 * @param file photo à ouvrir
	 */
	public void open(File file) {
		FileOpener.open(file);
	}
}
