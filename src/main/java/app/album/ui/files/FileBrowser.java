package app.album.ui.files;

import java.io.File;

/**
 * Ce qu'un arbre de fichiers demande au panneau qui parcourt les dossiers
 */
public interface FileBrowser {

	public void selectFile(File file);

	public File getSelectedFile();

	/**
	 * Déclenché quand l'utilisateur choisit un dossier dans l'arbre
	 */
	public void browseTo(File dir);

	public void browseWithoutSelection(File dir);
}
