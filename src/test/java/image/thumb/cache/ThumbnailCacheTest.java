/*
 * Checks the thumbnail caches. ThumbnailCache answers with a request that an observer hears about,
 * keeps that request for repeated asks and writes the result to DiskThumbnailCache.
 * MemoryThumbnailCache scales at once and hands back the same image. ThumbnailRegistry calls a
 * releaser for a file and then knows its metadata.
 */
package image.thumb.cache;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Image;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import image.thumb.task.ImageObserver;
import image.thumb.task.ImageRequest;
import testutil.TestFiles;

class ThumbnailCacheTest {

	@TempDir
	File dir;

	/**
	 * Waits up to 10 s for the request's first change notice, then returns the request.
	 */
	private static ImageRequest await(ImageRequest request) throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		request.addObserver(new ImageObserver() {
			public void onTaskChanged(ImageRequest task) {
				done.countDown();
			}
		});
		assertTrue(done.await(10, TimeUnit.SECONDS), "observer told");
		return request;
	}

	@Test
	void makesAThumbnailAndKeepsItOnDisk() throws Exception {
		File file = TestFiles.jpeg(dir, "photo.jpg", 300, 200);
		long modified = file.lastModified();

		ImageRequest request = await(ThumbnailCache.getInstance().getThumbnail(file, 100, 100));
		assertEquals(3, request.getState());
		Image image = request.getImage();
		assertEquals(100, image.getWidth(null));
		// A 300 by 200 photo in a 100 by 100 box keeps its ratio: 100 wide and 200 × 100 / 300 ≈
		// 66.7, so 67 high.
		assertEquals(67, image.getHeight(null));
		// Asking again for the same file and box gives back the same request.
		assertSame(request, ThumbnailCache.getInstance().getThumbnail(file, 100, 100));
		String key = new ThumbnailKey(file, 100, 100).getKey();
		assertTrue(TestFiles.waitFor(() -> DiskThumbnailCache.getInstance().load(key) != null));

		// The same file, unreadable now but with its old date, is read back from the disk cache.
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		// Writing the bytes changed the date, so it is set back to the old one.
		file.setLastModified(modified);
		ThumbnailCache.getInstance().clear();
		ImageRequest again = await(ThumbnailCache.getInstance().getThumbnail(file, 100, 100));
		// clear dropped the kept request, so a new one is made.
		assertNotSame(request, again);
		assertEquals(67, again.getImage().getHeight(null));
	}

	@Test
	void finishesWithoutImageForAnUnreadableFile() throws Exception {
		File file = new File(dir, "broken.jpg");
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		ImageRequest request = await(ThumbnailCache.getInstance().getThumbnail(file, 64, 64, true));
		// Even for unreadable data the request ends in state 3, but with no image.
		assertEquals(3, request.getState());
		assertNull(request.getImage());
	}

	@Test
	void memoryCacheScalesAtOnce() throws Exception {
		File file = TestFiles.jpeg(dir, "big.jpg", 200, 400);
		Image image = MemoryThumbnailCache.getInstance().getThumbnail(file, 50, 50);
		// A 200 by 400 photo in a 50 by 50 box scales by 1/8 to 25 by 50.
		assertEquals(25, image.getWidth(null));
		assertEquals(50, image.getHeight(null));
		assertSame(image, MemoryThumbnailCache.getInstance().getThumbnail(file, 50, 50));
	}

	@Test
	void registryLoadsTheMetaThenReleases() throws Exception {
		File file = TestFiles.jpeg(dir, "meta.jpg", 40, 30);
		final CountDownLatch released = new CountDownLatch(1);
		final File[] seen = new File[1];
		ThumbnailRegistry.getInstance().scheduleRelease(file, new Releaser() {
			public void release(File f) {
				seen[0] = f;
				released.countDown();
			}
		});
		assertTrue(released.await(10, TimeUnit.SECONDS));
		assertEquals(file, seen[0]);
		ImageMeta meta = ThumbnailRegistry.getInstance().getMeta(file);
		assertTrue(meta.isJpeg());
		// 40 × 30 gives 1200 pixels.
		assertEquals(1200, meta.getPixelCount());
	}
}
