package suite.desktop.app.model;

/**
 * What is known of an album beside its photos.
 */
public class AlbumInfo {

	private boolean shared = false;

	public boolean isShared() {
		return shared;
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}
}
