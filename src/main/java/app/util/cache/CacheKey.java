package app.util.cache;

/**
 * Key of a MemoryCache entry: it counts the entry's bytes and makes its value.
 */
public interface CacheKey {

	public int getByteSize();

	public Object createTask();
}
