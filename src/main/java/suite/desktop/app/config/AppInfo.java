package suite.desktop.app.config;

/**
 * Name and version of the program.
 */
public class AppInfo {

	public static String getName() {
		return "Photo Suite";
	}

	public static String getVersion() {
		return "1.0";
	}
}
