/*
 * Wraps an image file of an album as a basket item, grouped by the album's key and identified by
 * the file's absolute path. Its weight and version are read from the file once, in the
 * constructor, so later changes to the file don't alter them.
 */
package com.app.shop.photo;

import java.io.File;

import app.photo.print.item.BasketItem;
import app.photo.print.item.GroupKey;
import app.util.AppPaths;
import suite.desktop.app.model.Album;

/**
 * A photo file of an album. Its version is the file's date when the album was read, and its
 * weight the file's size then.
 */
public class Photo implements BasketItem {

	private Album album;
	private File file;
	private int sortOrder;
	private long weight;
	private long version;
	/**
	 * 0 until an upload succeeds; TransferQueue then copies the version here.
	 */
	private long uploadedVersion = 0;
	/**
	 * Empty until Connection.refresh gets an id from the service. The id names the photo's path on
	 * the service and its cached file.
	 */
	private String remoteId = "";

	public Photo(Album album, File file, int sortOrder) {
		this.album = album;
		this.file = file;
		this.sortOrder = sortOrder;
		this.weight = file.length();
		this.version = file.lastModified();
	}

	public Album getAlbum() {
		return album;
	}

	public String getName() {
		return file.getName();
	}

	public GroupKey getGroupKey() {
		return album.getKey();
	}

	public Object getItemId() {
		return file.getAbsolutePath();
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public long getWeight() {
		return weight;
	}

	public long getVersion() {
		return version;
	}

	public long getUploadedVersion() {
		return uploadedVersion;
	}

	public void setUploadedVersion(long uploadedVersion) {
		this.uploadedVersion = uploadedVersion;
	}

	public String getRemoteId() {
		return remoteId;
	}

	public void setRemoteId(String remoteId) {
		this.remoteId = remoteId;
	}

	public boolean isLocal() {
		return file.exists();
	}

	public File getOriginalFile() {
		return file.exists() ? file : null;
	}

	/**
	 * Under photocache in the program folder and named by the remote id, so before an id exists
	 * the name is just ".jpg". The file need not exist.
	 */
	public File getCachedFile() {
		return new File(new File(AppPaths.getInstance().getDirectory(), "photocache"), remoteId + ".jpg");
	}
}
