package app.util.cache;

import java.io.File;

/**
 * Entry of a DiskCache: its file name and the way it writes itself to that file.
 */
public interface CacheItem {

	public String getKey();

	public boolean saveTo(File file);
}
