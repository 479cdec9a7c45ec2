/*
 * Shared Swing timer that calls every listener's updateProgress on the event thread every 250 ms.
 * Adding a listener starts the timer, and removing the last one stops it.
 */
package com.app.util.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Timer;

/**
 * Polls each registered listener's updateProgress on the event thread, four times a second.
 */
public class EventHub implements ActionListener {

	private static EventHub instance;

	private Vector listeners = new Vector();
	private Timer timer = new Timer(250, this);

	public static synchronized EventHub getInstance() {
		if (instance == null) {
			instance = new EventHub();
		}
		return instance;
	}

	private EventHub() {
	}

	public synchronized void addListener(Listener listener) {
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
		timer.start();
	}

	public synchronized void removeListener(Listener listener) {
		listeners.removeElement(listener);
		if (listeners.isEmpty()) {
			timer.stop();
		}
	}

	public void actionPerformed(ActionEvent event) {
		// Polling a copy lets a listener add or remove listeners inside updateProgress without
		// upsetting the loop.
		Vector polled = (Vector) listeners.clone();
		for (int i = 0; i < polled.size(); i++) {
			try {
				((Listener) polled.elementAt(i)).updateProgress();
			} catch (Throwable th) {
				// One listener's failure is printed, and the rest are still polled.
				th.printStackTrace();
			}
		}
	}
}
