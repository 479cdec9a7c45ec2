package app.photo.print.item;

import java.io.File;

/**
 * Something that can be ordered: a photo kept on this computer and at the photo service.
 */
public interface BasketItem {

	public GroupKey getGroupKey();

	/** Identifies the item within its group. */
	public Object getItemId();

	public int getSortOrder();

	/** Size in bytes, which weighs the item in transfer progress. */
	public long getWeight();

	public long getVersion();

	/** The version held by the photo service; equal to getVersion once uploaded. */
	public long getUploadedVersion();

	/** The photo service's id for the item, "" until it has one. */
	public String getRemoteId();

	public boolean isLocal();

	/** The file on this computer, or null when it is not on disk. */
	public File getOriginalFile();

	/** Where a copy brought from the photo service is kept. */
	public File getCachedFile();
}
