/*
 * Singleton memory cache, registered on the event bus. Its getThumbnail calls build a ThumbnailKey
 * for a file and size and return the cached ImageRequest.
 */
package image.thumb.cache;

import java.io.File;

import app.util.event.BusListener;
import app.util.event.EventBus;
import app.util.cache.MemoryCache;
import image.thumb.task.ImageRequest;

public class ThumbnailCache extends MemoryCache implements BusListener {

	private ThumbnailCache() {
		super(20 * 1000 * 1000);
		EventBus.getInstance().register(this);
	}

	private static ThumbnailCache instance;

	public static synchronized ThumbnailCache getInstance() {
		if (instance == null) {
			instance = new ThumbnailCache();
		}
		return instance;
	}

	public ImageRequest getThumbnail(File file, int width, int height) {
		return (ImageRequest) get(new ThumbnailKey(file, width,
				height));
	}

	/**
	 * The fast flag reaches the task only; keys differing just in fast are equal, so an entry made
	 * with either flag can answer.
	 */
	public ImageRequest getThumbnail(File file, int width, int height, boolean fast) {
		return (ImageRequest) get(new ThumbnailKey(file, width,
				height, fast));
	}


}
