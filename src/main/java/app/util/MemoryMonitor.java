package app.util;

/**
 * Asks for a garbage collection when the heap is filling up.
 */
public class MemoryMonitor {

	private static MemoryMonitor instance;

	public static synchronized MemoryMonitor getInstance() {
		if (instance == null) {
			instance = new MemoryMonitor();
		}
		return instance;
	}

	private MemoryMonitor() {
	}

	/**
	 * Collects when more than three quarters of the largest heap is in use.
	 */
	public void collectIfOverThreshold() {
		Runtime runtime = Runtime.getRuntime();
		if (runtime.totalMemory() - runtime.freeMemory() > runtime.maxMemory() / 4 * 3) {
			System.gc();
		}
	}
}
