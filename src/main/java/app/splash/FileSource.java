/*
 * Declares a component that can name the file whose thumbnail the hover popup shows.
 */
package app.splash;

import java.io.File;

public interface FileSource {

	public File getFile();

}
