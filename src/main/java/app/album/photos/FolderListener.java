package app.album.photos;

/**
 * Récepteur du parcours des dossiers
 */
public interface FolderListener {
	
	/**
	 * Déclenché avec le résultat du parcours
	 * @param scan orchestrateur de lecteurs
	 */
	public void onFolderLoaded(CardScanner scan);
}
