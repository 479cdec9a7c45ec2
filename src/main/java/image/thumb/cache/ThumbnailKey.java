/*
 * Cache key and cache entry for one thumbnail of a file at a given size. Its identity is a string
 * made of an MD5 digest of the file's path and modification time plus the size. createTask starts
 * a ThumbnailTask that this key observes, and when the task reports state 3 the key is stored in
 * the disk cache. getSource prefers earlier disk-cached bytes over the file.
 */
package image.thumb.cache;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;

import app.util.HexUtils;
import app.util.cache.CacheItem;
import app.util.cache.CacheKey;
import image.thumb.ThumbnailEncoder;
import image.thumb.task.ImageObserver;
import image.thumb.task.ImageRequest;
import image.thumb.task.TaskListener;
import image.thumb.task.ThumbnailTask;

public class ThumbnailKey implements CacheKey, TaskListener, ImageObserver, CacheItem {

	private File file;
	private int width;
	private int height;
	private String key = null;
	private ImageRequest task;
	private boolean fast = false;
	private int count = 1;

	/**
	 * The field keeps the canonical file, or the path as given when it has none.
	 */
	public ThumbnailKey(File file, int width, int height) {
		this.file = file;
		this.width = width;
		this.height = height;

		try {
			this.file = file.getCanonicalFile();
		} catch (IOException e) {}

	}

	public ThumbnailKey(File file, int width, int height, boolean fast) {
		this.file = file;
		this.width = width;
		this.height = height;
		this.fast = fast;

		try {
			this.file = file.getCanonicalFile();
		} catch (IOException e) {}

	}

	public int getByteSize() {
		// Three bytes per pixel, e.g. 160 by 120 gives 57600.
		return width * height * 3;
	}

	public int hashCode() {
		// Hash uses the canonical file, whose path the digest key of equality holds.
		return file.hashCode() + width * 10000 + height;
	}

	public boolean equals(Object o) {
		if (o == null) { return false; }
		if (!(o instanceof ThumbnailKey)) { return false; }

		ThumbnailKey other = (ThumbnailKey) o;
		// Equality uses the digest key and byte size and ignores fast; a key made after the file
		// changes gets a different digest.
		return other.getKey().equals(getKey())
				&& other.getByteSize() == getByteSize();
	}

	public Object createTask() {
		task = new ThumbnailTask(this,
				width, height, fast);
		task.addObserver(this);
		return task;
	}

	/**
	 * Returns the thumbnail bytes from the disk cache if present, else the file
	 */
	public Object getSource() {
		String key = getKey();

		// Keys starting with 0x are never looked up in or stored to the disk cache.
		if (!key.startsWith("0x")) {
			// load from disk cache:
			byte[] data = DiskThumbnailCache.getInstance().load(key);
			if (data != null) { return data; }
		}
		return file;
	}

	public String toString() {
		return file.getName() + ": " + width
				+ "x" + height;
	}

	public String getKey() {
		if (file != null) {

			// The key is computed once and reused, so later changes to the file do not alter it;
			// if hashing throws, key stays null and the next call tries again.
			if (key == null) {
				try {
					MessageDigest md = MessageDigest.getInstance("MD5");
					md.update(file.getAbsolutePath().getBytes("UTF-16BE"));
					md.update(Long.toString(file.lastModified()).getBytes("ASCII"));
					// For example, a 160 by 120 key is the hex digest followed by x160x120.
					key = HexUtils.toHexString(md.digest()) + "x" + width + "x"
							+ height;
				} catch (Exception e) {
				}
			}
			return key;
		}
		return null;
	}

	public void onTaskChanged(ImageRequest task) {

		if (task.getState() == 3) {

			if (!getKey().startsWith("0x")) {
				// move to disk cache:
				DiskThumbnailCache.getInstance().store(this);
			}

			// done
			task.removeObserver(this);
		}
	}

	/**
	 * Encodes the task's current image at quality 0.9 with no metadata and stops observing;
	 * returns false while the task has no image.
	 */
	public boolean saveTo(File file) {
		if (task != null) {
			Image src = task.getImage();
			if (src != null) {
				ThumbnailEncoder.saveJpeg(src, null, file, 0.9f);
				task.removeObserver(this);
				return true;
			}

		}
		return false;
	}
}
