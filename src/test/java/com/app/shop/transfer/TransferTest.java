/*
 * Checks the photo service connection of TransferManager. Refresh gives an account its token and
 * each photo a remote id. The uploader sends a photo's bytes and records its version, and the
 * downloader brings a photo with no local file back into the cache. An upload without a token
 * leaves the photo unrecorded.
 */
package com.app.shop.transfer;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.app.shop.photo.Photo;
import com.app.shop.photo.ProviderKey;

import suite.desktop.app.model.Account;
import suite.desktop.app.model.Album;
import testutil.StandIn;
import testutil.TestFiles;

class TransferTest {

	@TempDir
	File dir;

	/**
	 * Waits until the queue no longer holds the photo, whether or not the transfer worked.
	 */
	private static void waitWhileQueued(TransferQueue queue, Photo photo) throws Exception {
		assertTrue(TestFiles.waitFor(() -> !queue.isQueued(photo)));
	}

	@Test
	void refreshesUploadsAndDownloads() throws Exception {
		StandIn.start();
		File file = TestFiles.jpeg(dir, "sea.jpg", 200, 100);
		Account account = new Account("bob");
		Album album = new Album(dir, account, false);
		Photo photo = (Photo) album.getPhotos().get(0);
		// Before any refresh, both the token and the remote id are empty.
		assertEquals("", account.getToken());
		assertEquals("", photo.getRemoteId());

		Connection connection = TransferManager.getInstance().getConnection(ProviderKey.PHOTO_SERVICE);
		connection.refresh();
		assertFalse(account.getToken().isEmpty());
		assertFalse(photo.getRemoteId().isEmpty());

		connection.getUploader().enqueue(photo);
		waitWhileQueued(connection.getUploader(), photo);
		assertEquals(photo.getVersion(), photo.getUploadedVersion());
		assertArrayEquals(Files.readAllBytes(file.toPath()), StandIn.get("/photos/" + photo.getRemoteId()));

		byte[] original = Files.readAllBytes(file.toPath());
		// Deleting the file makes the photo non-local with no original file, so only the download
		// can supply it.
		assertTrue(file.delete());
		assertFalse(photo.isLocal());
		assertNull(photo.getOriginalFile());
		connection.getDownloader().enqueue(photo);
		waitWhileQueued(connection.getDownloader(), photo);
		assertArrayEquals(original, Files.readAllBytes(photo.getCachedFile().toPath()));
	}

	@Test
	void anUploadWithoutTokenIsRefused() throws Exception {
		StandIn.start();
		TestFiles.jpeg(dir, "x.jpg", 20, 20);
		Photo photo = (Photo) new Album(dir, new Account("eve"), false).getPhotos().get(0);
		// A remote id is set by hand but no refresh runs, so the account never gets a token and
		// the uploaded version stays 0.
		photo.setRemoteId("1");
		TransferQueue uploader = TransferManager.getInstance().getConnection(ProviderKey.PHOTO_SERVICE).getUploader();
		uploader.enqueue(photo);
		waitWhileQueued(uploader, photo);
		assertEquals(0, photo.getUploadedVersion());
	}
}
