package app.util;

public class SizeFormatter {

	/**
	 * Milliseconds as h:mm:ss, or m:ss under an hour.
	 */
	public static String formatDuration(long millis) {
		long seconds = millis / 1000;
		String s = (seconds / 60 % 60) + ":" + (seconds % 60 < 10 ? "0" : "") + (seconds % 60);
		if (seconds >= 3600) {
			s = (seconds / 3600) + ":" + (seconds / 60 % 60 < 10 ? "0" : "") + s;
		}
		return s;
	}
}
