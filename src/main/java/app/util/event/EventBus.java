/*
 * Keeps one shared list of bus listeners, made on the first getInstance call. register skips a
 * listener the list already holds (going by equals), so each is held at most once, and unregister
 * removes it.
 */
package app.util.event;

import java.util.Vector;

/**
 * The program's shared event bus, which holds its registered listeners.
 */
public class EventBus {

	private static EventBus instance;

	private Vector listeners = new Vector();

	public static synchronized EventBus getInstance() {
		if (instance == null) {
			instance = new EventBus();
		}
		return instance;
	}

	private EventBus() {
	}

	public void register(BusListener listener) {
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}

	public void unregister(BusListener listener) {
		listeners.removeElement(listener);
	}
}
