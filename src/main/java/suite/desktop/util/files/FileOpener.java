package suite.desktop.util.files;

import java.io.File;

import suite.desktop.util.actions.ActionDispatcher;

public class FileOpener {

	/**
	 * Opens the file or folder with the desktop's application.
	 */
	public static void open(File file) {
		ActionDispatcher.dispatch(file.getAbsolutePath());
	}
}
