/*
 * Hands out one Connection per photo service key, made on the first request and then kept. Because
 * ProviderKey compares by name, keys with the same name share one connection and its queues.
 */
package com.app.shop.transfer;

import java.util.Hashtable;

import com.app.shop.photo.ProviderKey;

/**
 * One connection a photo service.
 */
public class TransferManager {

	private static TransferManager instance;

	private Hashtable connections = new Hashtable();

	public static synchronized TransferManager getInstance() {
		if (instance == null) {
			instance = new TransferManager();
		}
		return instance;
	}

	private TransferManager() {
	}

	/**
	 * Synchronized, so two first calls for the same key still get the same connection.
	 */
	public synchronized Connection getConnection(ProviderKey key) {
		Connection connection = (Connection) connections.get(key);
		if (connection == null) {
			connection = new Connection();
			connections.put(key, connection);
		}
		return connection;
	}
}
