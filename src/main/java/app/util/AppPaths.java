package app.util;

import java.io.File;

/**
 * Locations of the program's own files.
 */
public class AppPaths {

	private static AppPaths instance;

	public static synchronized AppPaths getInstance() {
		if (instance == null) {
			instance = new AppPaths();
		}
		return instance;
	}

	private AppPaths() {
	}

	/**
	 * The program's data folder in the user's home, made if missing.
	 */
	public File getDirectory() {
		File dir = new File(System.getProperty("user.home"), ".photosuite");
		dir.mkdirs();
		return dir;
	}
}
