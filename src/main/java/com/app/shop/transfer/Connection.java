package com.app.shop.transfer;

import java.io.IOException;
import java.util.Vector;

import com.app.shop.photo.Photo;

import suite.desktop.app.config.Settings;
import suite.desktop.app.model.Account;
import suite.desktop.app.model.Album;
import suite.desktop.app.net.Http;

/**
 * Talks to the photo service at the "photoservice.url" setting for the albums handed to it.
 */
public class Connection {

	private Vector albums = new Vector();
	private TransferQueue uploader = new TransferQueue(this, true);
	private TransferQueue downloader = new TransferQueue(this, false);

	public String getAddress() {
		return Settings.getInstance().getProperty("photoservice.url", "http://photos.printshop.example");
	}

	public void addAlbum(Album album) {
		albums.addElement(album);
	}

	public TransferQueue getUploader() {
		return uploader;
	}

	public TransferQueue getDownloader() {
		return downloader;
	}

	/**
	 * Gets a token for each account that has none, and a remote id for each photo of the albums
	 * that has none. What the service does not answer is asked again on the next refresh.
	 */
	public synchronized void refresh() {
		for (int i = 0; i < albums.size(); i++) {
			Album album = (Album) albums.elementAt(i);
			Account account = album.getKey().getAccount();
			try {
				if (account.getToken().length() == 0) {
					account.setToken(Http.post(getAddress() + "/token", Http.field("login", account.getLogin())));
				}
				for (int j = 0; j < album.getPhotos().size(); j++) {
					Photo photo = (Photo) album.getPhotos().elementAt(j);
					if (photo.getRemoteId().length() == 0) {
						photo.setRemoteId(Http.post(getAddress() + "/photos", Http.field("token", account.getToken())
								+ "&" + Http.field("name", photo.getName())));
					}
				}
			} catch (IOException e) {
				System.err.println("Photo service: " + e);
			}
		}
	}
}
