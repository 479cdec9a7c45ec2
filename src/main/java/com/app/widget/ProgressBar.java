package com.app.widget;

import javax.swing.JProgressBar;

/**
 * Progress from 0 to 100, with its percentage written on it.
 */
public class ProgressBar extends JProgressBar {

	public ProgressBar() {
		super(0, 100);
		setStringPainted(true);
	}
}
