/*
 * Lazily created, synchronized singleton disk cache kept in a thumbcache folder under the
 * application directory; it registers on the event bus when built.
 */
package image.thumb.cache;

import java.io.File;

import app.util.AppPaths;
import app.util.event.BusListener;
import app.util.event.EventBus;
import app.util.cache.DiskCache;

public class DiskThumbnailCache extends DiskCache implements BusListener {

	private static DiskThumbnailCache instance;

	public synchronized static DiskThumbnailCache getInstance() {
		if (instance == null) {
			instance = new DiskThumbnailCache();
		}
		return instance;
	}

	private DiskThumbnailCache() {
		super(new File(AppPaths.getInstance().getDirectory(), "thumbcache"), 100000000, 10000000);
		EventBus.getInstance().register(this);
	}

}
