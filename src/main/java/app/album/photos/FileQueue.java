package app.album.photos;

import java.io.File;
import java.util.Vector;

/**
 * Fichiers sélectionnés d'un dossier, dans l'ordre du mode de tri
 */
public class FileQueue {

	private Vector files = new Vector();

	/**
	 * Ajoute un fichier
	 * @param f fichier
	 * @param sort mode de tri : 0 par nom, sinon à la fin
	 */
	public void add(File f, int sort) {
		int i = files.size();
		if(sort == 0){
			i = 0;
			while(i < files.size() && ((File)files.elementAt(i)).getName().compareTo(f.getName()) <= 0){
				i++;
			}
		}
		files.insertElementAt(f, i);
	}

	public void remove(File f) {
		files.removeElement(f);
	}

	/**
	 * Ajoute les fichiers, dans l'ordre, à la liste
	 * @param list liste à compléter
	 */
	public void copyFiles(Vector list) {
		list.addAll(files);
	}
}
