/*
 * Singleton in-memory cache of thumbnails keyed by file and requested size. getThumbnail builds a
 * ThumbnailRequest key and asks the MemoryCache for it. The key's createTask produces the
 * thumbnail with a ThumbnailLoader set to synchronous mode.
 */
package image.thumb.cache;

import java.awt.image.BufferedImage;
import java.io.File;

import app.util.cache.CacheKey;
import app.util.cache.MemoryCache;
import image.thumb.task.ThumbnailLoader;

public class MemoryThumbnailCache {

	private MemoryCache cache = new MemoryCache(8000000);

	private MemoryThumbnailCache() {
	}

	private static MemoryThumbnailCache instance;

	public synchronized static MemoryThumbnailCache getInstance() {
		if (instance == null) {
			instance = new MemoryThumbnailCache();
		}
		return instance;
	}

	public BufferedImage getThumbnail(File file, int width, int height) {
		return (BufferedImage) cache.get(new ThumbnailRequest(file, width,
				height));
	}

	public void clear() {
		cache.clear();
	}

	private class ThumbnailRequest implements CacheKey {

		private File file;
		private int width;
		private int height;
		private int byteSize;
		private int hash;

		public ThumbnailRequest(File file, int width, int height) {
			// Size counts four bytes per pixel, e.g. 100 by 80 gives 32000.
			this.byteSize = width * height * 4;
			this.width = width;
			this.height = height;
			this.file = file;
			// The hash is the path hash plus width plus height, so 100x80 and 80x100 share a hash;
			// equals tells them apart by comparing width and height.
			this.hash = file.getAbsolutePath().hashCode() + width + height;
		}

		public File getFile() {
			return file;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public int getByteSize() {
			return byteSize;
		}

		public Object createTask() {
			ThumbnailLoader loader = new ThumbnailLoader(file);
			loader.setSynchronous(true);
			return loader.createThumbnail(width, height);
		}

		public int hashCode() {
			return hash;
		}

		/**
		 * Equality compares absolute paths, not canonical ones, so two paths reaching one file
		 * through a link are separate entries.
		 */
		public boolean equals(Object o) {
			if (o instanceof ThumbnailRequest) {
				return ((ThumbnailRequest) o).getFile().getAbsolutePath().equals(
						getFile().getAbsolutePath())
						&& ((ThumbnailRequest) o).getWidth() == getWidth()
						&& ((ThumbnailRequest) o).getHeight() == getHeight();
			}
			return false;
		}
	}
}
