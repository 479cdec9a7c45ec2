/*
 * Builds web addresses for an album or a photo from the connection's address, the account login
 * and the URL-encoded names, and hands them to ActionDispatcher to open.
 */
package suite.desktop.app.view;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.app.shop.photo.Photo;
import com.app.shop.transfer.TransferManager;

import suite.desktop.app.model.Album;
import suite.desktop.util.actions.ActionDispatcher;

/**
 * Opens the web pages that the photo service gives published albums and photos:
 * /web/login/album/ and /web/login/album/photo.
 */
public class Viewer {

	public static void show(Album album) {
		ActionDispatcher.dispatch(getAddress(album));
	}

	public static void show(Photo photo) {
		// The photo name follows the trailing slash of the album address.
		ActionDispatcher.dispatch(getAddress(photo.getAlbum()) + encode(photo.getName()));
	}

	private static String getAddress(Album album) {
		return TransferManager.getInstance().getConnection(album.getKey().getProviderKey()).getAddress() + "/web/"
				+ encode(album.getKey().getAccount().getLogin()) + "/" + encode(album.getName()) + "/";
	}

	/**
	 * URLEncoder uses form encoding, so a space becomes '+'.
	 */
	private static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}
}
