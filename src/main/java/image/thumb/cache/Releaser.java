/*
 * Callback told which file a scheduled metadata task has finished with.
 */
package image.thumb.cache;

import java.io.File;

public interface Releaser {

	public void release(File file);

}
