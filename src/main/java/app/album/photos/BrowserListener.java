package app.album.photos;

/**
 * Récepteur d'événements spécifiques au browser
 */
public interface BrowserListener {

	/**
	 * Déclenché en cas de changement de sélection
	 * @param browser panneau de navigation
	 */
	public void onBrowserChanged(BrowserPanel browser);
	
}
