package com.app.util;

/**
 * Estimates the time a task has left from the share of it done since the estimator was made.
 */
public class EtaEstimator {

	private long start = System.currentTimeMillis();
	private double fraction = 0;

	/**
	 * @param fraction share of the task done, from 0 to 1
	 */
	public void update(double fraction) {
		this.fraction = fraction;
	}

	/**
	 * Milliseconds left at the pace so far; negative while nothing is done.
	 */
	public long getRemaining() {
		if (fraction <= 0) {
			return -1;
		}
		return (long) (getElapsed() * (1 - Math.min(1, fraction)) / fraction);
	}

	public long getElapsed() {
		return System.currentTimeMillis() - start;
	}
}
