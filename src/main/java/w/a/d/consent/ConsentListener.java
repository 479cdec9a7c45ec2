package w.a.d.consent;

/**
 * Récepteur des événements de consentement
 */
public interface ConsentListener {
	/**
	 * Déclenché en cas d'acceptation du consentement utilisateur
	 */
	public void proceed();
	
	/**
	 * Déclenché en cas d'annulation
	 */
	public void cancel();
	
	/**
	 * Quand le consentement est accepté
	 */
	public void accepted();
	
	/**
	 * Quand le consentement n'est pas consenti
	 */
	public void declined();
}
