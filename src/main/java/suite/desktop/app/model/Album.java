package suite.desktop.app.model;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.ImageIO;

import com.app.shop.photo.Photo;
import com.app.shop.photo.ProviderKey;
import com.app.shop.transfer.TransferManager;

import app.photo.print.item.GroupKey;

/**
 * The photos of a folder, by name, kept for an account at the photo service.
 */
public class Album {

	/** Image files that ImageIO can read, by their extension. */
	public static final FileFilter PHOTO_FILES = new FileFilter() {
		public boolean accept(File file) {
			String name = file.getName().toLowerCase();
			return file.isFile() && Arrays.asList(ImageIO.getReaderFileSuffixes())
					.contains(name.substring(name.lastIndexOf('.') + 1));
		}
	};

	private String name;
	private GroupKey key;
	private boolean readOnly;
	private AlbumInfo info = new AlbumInfo();
	private Vector photos = new Vector();

	/**
	 * Reads the folder's photos and hands the album to the photo service's connection.
	 */
	public Album(File folder, Account account, boolean readOnly) {
		this.name = folder.getName();
		this.readOnly = readOnly;
		this.key = new GroupKey(ProviderKey.PHOTO_SERVICE, account, folder.getAbsolutePath());
		File[] files = folder.listFiles(PHOTO_FILES);
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++) {
			photos.addElement(new Photo(this, files[i], i));
		}
		TransferManager.getInstance().getConnection(key.getProviderKey()).addAlbum(this);
	}

	public String getName() {
		return name;
	}

	public GroupKey getKey() {
		return key;
	}

	public Vector getPhotos() {
		return photos;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public AlbumInfo getInfo() {
		return info;
	}
}
