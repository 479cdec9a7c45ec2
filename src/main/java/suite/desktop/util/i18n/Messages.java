package suite.desktop.util.i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the user interface, read from the messages bundle.
 */
public class Messages {

	private static Messages instance;

	/**
	 * The bundle holds English texts only, so English is the messages locale.
	 */
	private Locale locale = Locale.ENGLISH;
	private ResourceBundle bundle = ResourceBundle.getBundle("suite.desktop.util.i18n.messages", locale);

	public static synchronized Messages getInstance() {
		if (instance == null) {
			instance = new Messages();
		}
		return instance;
	}

	private Messages() {
	}

	/**
	 * A key missing from the bundle comes back as itself.
	 */
	public String getString(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	public Locale getLocale() {
		return locale;
	}
}
