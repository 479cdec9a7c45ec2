package suite.desktop.app.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import app.util.AppPaths;

/**
 * The program's settings, read once from the file named by the "settings" system property, else
 * from settings.properties in the program's data folder. A system property of the same name
 * overrides a setting.
 */
public class Settings {

	private static Settings instance;

	private Properties properties = new Properties();

	public static synchronized Settings getInstance() {
		if (instance == null) {
			instance = new Settings();
		}
		return instance;
	}

	private Settings() {
		String path = System.getProperty("settings");
		File file = path != null ? new File(path) : new File(AppPaths.getInstance().getDirectory(), "settings.properties");
		try {
			InputStream in = new FileInputStream(file);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// No settings file: every setting keeps its default.
		}
	}

	public String getProperty(String key, String defaultValue) {
		return System.getProperty(key, properties.getProperty(key, defaultValue));
	}
}
