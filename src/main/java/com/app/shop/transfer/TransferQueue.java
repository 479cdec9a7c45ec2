/*
 * Each Connection owns two of these queues, one uploading and one downloading. enqueue adds a
 * photo and starts a daemon worker if none is running. The worker takes photos in order through
 * next, which clears thread once the queue is empty, so a later enqueue starts a fresh worker.
 * Each transfer opens /photos/<remote id> on the service with the account's token, and copy
 * updates progress as bytes pass.
 */
package com.app.shop.transfer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import com.app.shop.photo.Photo;

import app.photo.print.item.BasketItem;
import suite.desktop.app.net.Http;

/**
 * Uploads photos to the photo service, or downloads them into their cached files, one after the
 * other on its own thread, which ends when the queue is empty.
 */
public class TransferQueue implements Runnable {

	private Connection connection;
	private boolean upload;
	/**
	 * next casts each queued item to Photo, so only Photo items may be enqueued.
	 */
	private Vector queue = new Vector();
	private Photo current;
	private int progress = 0;
	private Thread thread;

	TransferQueue(Connection connection, boolean upload) {
		this.connection = connection;
		this.upload = upload;
	}

	public synchronized void enqueue(BasketItem item) {
		if (!queue.contains(item)) {
			queue.addElement(item);
		}
		if (thread == null) {
			thread = new Thread(this, upload ? "Uploader" : "Downloader");
			thread.setDaemon(true);
			thread.start();
		}
	}

	public synchronized void cancel(BasketItem item) {
		queue.removeElement(item);
	}

	/** Waiting in the queue, or being transferred. */
	public synchronized boolean isQueued(BasketItem item) {
		return queue.contains(item) || item == current;
	}

	public Photo getCurrentItem() {
		return current;
	}

	/** Percent of the current item transferred. */
	public int getCurrentProgress() {
		return progress;
	}

	private synchronized Photo next() {
		progress = 0;
		current = queue.isEmpty() ? null : (Photo) queue.remove(0);
		// Cleared under the same lock as enqueue. An enqueue after this point starts a new worker,
		// and an item enqueued before it is taken by this worker.
		if (current == null) {
			thread = null;
		}
		return current;
	}

	public void run() {
		Photo photo;
		while ((photo = next()) != null) {
			try {
				HttpURLConnection http = (HttpURLConnection) new URL(connection.getAddress() + "/photos/"
						+ photo.getRemoteId() + "?" + Http.field("token", photo.getGroupKey().getAccount().getToken()))
						.openConnection();
				if (upload) {
					File file = photo.getOriginalFile();
					http.setRequestMethod("PUT");
					http.setDoOutput(true);
					http.setFixedLengthStreamingMode(file.length());
					copy(new FileInputStream(file), http.getOutputStream(), file.length());
					// Only a 2xx answer marks the photo as uploaded; any other answer leaves
					// uploadedVersion unchanged.
					if (http.getResponseCode() / 100 == 2) {
						photo.setUploadedVersion(photo.getVersion());
					}
				} else if (http.getResponseCode() / 100 == 2) {
					File file = photo.getCachedFile();
					file.getParentFile().mkdirs();
					copy(http.getInputStream(), new FileOutputStream(file), http.getContentLengthLong());
				}
				http.disconnect();
			} catch (Exception e) {
				System.err.println((upload ? "Upload of " : "Download of ") + photo.getName() + ": " + e);
			}
		}
	}

	private void copy(InputStream in, OutputStream out, long length) throws IOException {
		try {
			byte[] buffer = new byte[32768];
			long done = 0;
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
				done += count;
				// Percent done, capped at 100. max(1, length) avoids dividing by zero when the
				// length is 0 or unknown (-1). For example, 65536 of 262144 bytes gives 25.
				progress = (int) Math.min(100, 100 * done / Math.max(1, length));
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
