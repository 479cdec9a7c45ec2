package com.app.util.event;

/**
 * Polled by the EventHub while registered.
 */
public interface Listener {

	public void updateProgress();
}
