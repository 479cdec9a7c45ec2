package suite.desktop.util.actions;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

import suite.desktop.app.config.Settings;

/**
 * Opens web addresses in the browser and files with the desktop's application.
 */
public class ActionDispatcher {

	/**
	 * An address with a scheme ("http://...") is browsed, anything else is opened as a file. The
	 * "open.command" setting names a program to run with the address instead of the desktop's.
	 */
	public static void dispatch(String address) {
		String command = Settings.getInstance().getProperty("open.command", "");
		try {
			if (command.length() > 0) {
				Runtime.getRuntime().exec(new String[] { command, address });
			} else if (address.indexOf("://") > 0) {
				Desktop.getDesktop().browse(new URI(address));
			} else {
				Desktop.getDesktop().open(new File(address));
			}
		} catch (Exception e) {
			System.err.println("Unable to open " + address + ": " + e);
		}
	}
}
