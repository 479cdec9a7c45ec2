package image.thumb.task;

import java.util.Vector;

/**
 * Runs the submitted image requests one after the other, in order, on a background thread.
 */
public class TaskDispatcher implements Runnable {

	private static TaskDispatcher instance;

	private Vector queue = new Vector();

	public static synchronized TaskDispatcher getInstance() {
		if (instance == null) {
			instance = new TaskDispatcher();
			Thread thread = new Thread(instance, "TaskDispatcher");
			thread.setDaemon(true);
			thread.start();
		}
		return instance;
	}

	private TaskDispatcher() {
	}

	public synchronized void submit(ImageRequest request) {
		if (!queue.contains(request)) {
			queue.addElement(request);
			notifyAll();
		}
	}

	/**
	 * Takes a request out of the queue if it has not run yet.
	 */
	public synchronized void cancel(ImageRequest request) {
		queue.removeElement(request);
	}

	private synchronized ImageRequest next() throws InterruptedException {
		while (queue.isEmpty()) {
			wait();
		}
		return (ImageRequest) queue.remove(0);
	}

	public void run() {
		while (true) {
			try {
				ImageRequest request = next();
				if (request.isReady()) {
					request.run();
				}
			} catch (Throwable th) {
				// A failing request does not stop the ones behind it.
			}
		}
	}
}
