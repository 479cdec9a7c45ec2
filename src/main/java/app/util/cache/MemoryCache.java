package app.util.cache;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps the values made by their keys, within a byte budget; past it the least recently used go.
 */
public class MemoryCache {

	private int maxBytes;
	private int usedBytes = 0;
	private Hashtable values = new Hashtable();
	/** Keys from the least to the most recently used. */
	private Vector keys = new Vector();

	public MemoryCache(int maxBytes) {
		this.maxBytes = maxBytes;
	}

	/**
	 * The value kept for an equal key, else the key's new value, which is kept unless it is null.
	 */
	public synchronized Object get(CacheKey key) {
		Object value = values.get(key);
		if (value != null) {
			keys.addElement(keys.remove(keys.indexOf(key)));
			return value;
		}
		value = key.createTask();
		if (value != null) {
			values.put(key, value);
			keys.addElement(key);
			usedBytes += key.getByteSize();
			while (usedBytes > maxBytes && keys.size() > 1) {
				CacheKey oldest = (CacheKey) keys.remove(0);
				values.remove(oldest);
				usedBytes -= oldest.getByteSize();
			}
		}
		return value;
	}

	public synchronized void clear() {
		values.clear();
		keys.clear();
		usedBytes = 0;
	}
}
