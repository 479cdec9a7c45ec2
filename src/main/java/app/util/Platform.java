package app.util;

/**
 * The operating system the program runs on.
 */
public class Platform {

	private static Platform instance;

	public static synchronized Platform getInstance() {
		if (instance == null) {
			instance = new Platform();
		}
		return instance;
	}

	private Platform() {
	}

	/**
	 * 1 for Windows, 3 for Mac OS (whose tabs show no icons), 2 for any other system.
	 */
	public int getType() {
		String os = System.getProperty("os.name").toLowerCase();
		if (os.startsWith("windows")) {
			return 1;
		}
		return os.startsWith("mac") ? 3 : 2;
	}
}
