package app.photo.util.scheduler;

import java.util.Vector;

/**
 * Runs scheduled tasks one after the other on its own thread, which ends when the queue is empty
 * and starts again with the next task.
 */
public class Scheduler implements Runnable {

	private String threadName;
	private int priority;
	private Vector queue = new Vector();
	private Thread thread;

	public Scheduler(String threadName, int priority) {
		this.threadName = threadName;
		this.priority = priority;
	}

	public synchronized void schedule(ScheduledTask task) {
		queue.addElement(task);
		if (thread == null) {
			thread = new Thread(this, threadName);
			thread.setPriority(priority);
			thread.setDaemon(true);
			thread.start();
		}
	}

	private synchronized ScheduledTask next() {
		if (queue.isEmpty()) {
			thread = null;
			return null;
		}
		return (ScheduledTask) queue.remove(0);
	}

	public void run() {
		ScheduledTask task;
		while ((task = next()) != null) {
			try {
				if (task.load()) {
					task.onUpdate();
				}
			} catch (Throwable th) {
				// A failing task does not stop the ones behind it.
			}
		}
	}
}
