/*
 * Shared registry of image metadata and pending metadata tasks, both keyed by absolute path in
 * synchronized Hashtables. scheduleRelease submits a CacheFileTask, which calls loadMeta and then
 * its Releaser; cancelRelease cancels and forgets such a task.
 */
package image.thumb.cache;

import java.io.File;
import java.util.Hashtable;

import image.thumb.ImageInfo;
import image.thumb.task.TaskDispatcher;

public class ThumbnailRegistry {

	private Hashtable metas = new Hashtable();
	private Hashtable tasks = new Hashtable();

	private static ThumbnailRegistry instance;

	public static synchronized ThumbnailRegistry getInstance() {
		if (instance == null) {
			instance = new ThumbnailRegistry();
		}
		return instance;
	}

	private ThumbnailRegistry() {
	}

	/**
	 * Returns null until loadMeta or putMeta has stored this path.
	 */
	public ImageMeta getMeta(File file) {
		String path = file.getAbsolutePath();

		ImageMeta meta = (ImageMeta) metas.get(path);

		return meta;
	}

	public void putMeta(File file, ImageMeta info) {
		String path = file.getAbsolutePath();
		metas.put(path, info);
	}

	public ImageMeta loadMeta(File file) {
		// Each call reads the file again and replaces any stored entry; an unreadable file yields
		// a non-JPEG entry of 0 pixels.
		ImageInfo inf = new ImageInfo(file);
		ImageMeta meta = new ImageMeta(inf.isJpeg(), inf.getWidth(), inf
				.getHeight());
		putMeta(file, meta);
		return meta;
	}

	public void scheduleRelease(File file, Releaser releaser) {
		String path = file.getAbsolutePath();
		// A file that already has metadata or a task entry is not scheduled again; entries in
		// tasks are removed only by cancelRelease.
		if (metas.containsKey(path) == false
				&& tasks.containsKey(path) == false) {
			CacheFileTask task = new CacheFileTask(file, releaser);
			tasks.put(path, task);
			TaskDispatcher.getInstance().submit(task);
		}
	}

	public void cancelRelease(File file) {
		String path = file.getAbsolutePath();
		CacheFileTask task = (CacheFileTask) tasks.get(path);
		if (task != null) {
			TaskDispatcher.getInstance().cancel(task);
		}
		tasks.remove(path);
	}

}
