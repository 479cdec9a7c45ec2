package w.a.d.consent;

/**
 * Description des libellés d'une boîte de consentement
 */
public interface ConsentTexts {
	/**
	 * Renvoie l'avertissement
	 * @return avertissement
	 */
	public String getNote();

	/** 
	 * Renvoie le corps de texte
	 * @return corps
	 */
	public String getBody();
	
	/**
	 * Renvoie le libellé de l'option d'acceptation
	 * @return libellé d'option acceptation
	 */
	public String getAcceptLabel();
	
	/**
	 * Renvoie le libellé de l'option de refus
	 * @return libellé de refus
	 */
	public String getDeclineLabel();
	
	/**
	 * Renvoie le libellé le bouton de validation
	 * @return libellé du bouton de validation
	 */
	public String getContinueLabel();
	
	/**
	 * Renvoie le libellé du bouton d'annulation
	 * @return libellé du bouton d'annulation
	 */
	public String getCancelLabel();
	
	/**
	 * Renvoie le message de confirmation d'annulation
	 * @return message de confirmation d'annulation
	 */
	public Object getMessage();
	
	/**
	 * Renvoie le titre de la fenêtre de confirmation d'annulation
	 * @return titre de la fenêtre de confirmation d'annulation
	 */
	public String getTitle();
	
}
