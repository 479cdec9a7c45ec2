package app.util.cache;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Files kept in a folder under their keys. Past maxSize bytes the least recently used files are
 * deleted until trimSize bytes are free below maxSize.
 */
public class DiskCache {

	private File dir;
	private long maxSize;
	private long trimSize;
	private long size = 0;

	public DiskCache(File dir, long maxSize, long trimSize) {
		this.dir = dir;
		this.maxSize = maxSize;
		this.trimSize = trimSize;
		dir.mkdirs();
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			size += files[i].length();
		}
	}

	/**
	 * The bytes kept under the key, or null.
	 */
	public byte[] load(String key) {
		File file = new File(dir, key);
		try {
			byte[] data = Files.readAllBytes(file.toPath());
			file.setLastModified(System.currentTimeMillis());
			return data;
		} catch (IOException e) {
			return null;
		}
	}

	public synchronized void store(CacheItem item) {
		File file = new File(dir, item.getKey());
		long previous = file.length();
		if (item.saveTo(file)) {
			size += file.length() - previous;
			if (size > maxSize) {
				trim();
			}
		}
	}

	private void trim() {
		File[] files = dir.listFiles();
		Arrays.sort(files, new Comparator() {
			public int compare(Object a, Object b) {
				return Long.compare(((File) a).lastModified(), ((File) b).lastModified());
			}
		});
		for (int i = 0; i < files.length && size > maxSize - trimSize; i++) {
			long length = files[i].length();
			if (files[i].delete()) {
				size -= length;
			}
		}
	}
}
