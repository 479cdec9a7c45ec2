/*
 * Background request that reads a file's size and format into the ThumbnailRegistry and then hands
 * the file to its Releaser. It never produces an image: it reports state 1, is always ready and
 * ignores observers.
 */
package image.thumb.cache;

import java.awt.Image;
import java.io.File;

import image.thumb.task.ImageObserver;
import image.thumb.task.ImageRequest;

public class CacheFileTask implements ImageRequest {

	private File file;
	private Releaser releaser;

	public CacheFileTask(File file, Releaser releaser) {
		this.file = file;
		this.releaser = releaser;
	}

	/**
	 * A null releaser is skipped and any throwable from release is swallowed, so a failing
	 * releaser does not break the task.
	 */
	protected void releaseFile() {
		if (releaser != null) {
			try {
				releaser.release(file);
			} catch (Throwable t) {

			}
		}
	}

	public void run() {
		ThumbnailRegistry.getInstance().loadMeta(file);
		releaseFile();
	}

	public int getState() {
		return 1;
	}

	public Image getImage() {
		return null;
	}

	public void attachObserver(ImageObserver listener) {
	}

	public void detachObserver(ImageObserver listener) {
	}

	public void addObserver(ImageObserver listener) {
	}

	public void removeObserver(ImageObserver listener) {
	}

	public boolean isReady() {
		return true;
	}

}
