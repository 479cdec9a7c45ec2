/*
 * Tests the image helpers of this package. ImageRotator turns a file a quarter turn either way and
 * gives null for a missing file. ImageInfo and ImageLoader read size and format, and give 0 or
 * null for a file that is not an image without leaving it open. ThumbnailEncoder writes JPEG at a
 * given quality and carries XMP over from a source file without its values. It refuses an image
 * with alpha and a target it cannot write.
 */
package image.thumb;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.apache.commons.imaging.Imaging;
import org.apache.commons.imaging.formats.jpeg.xmp.JpegXmpRewriter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testutil.TestFiles;

class ImageFilesTest {

	@TempDir
	File dir;

	/**
	 * Compares the lowest byte of the RGB value, the blue channel, with 60.
	 */
	private static boolean dark(BufferedImage image, int x, int y) {
		return (image.getRGB(x, y) & 0xff) < 60;
	}

	@Test
	void rotatesAJpegBothWays() throws Exception {
		File file = TestFiles.write(TestFiles.image(60, 40, Color.white), "jpg", new File(dir, "a.jpg"));

		// Argument 1 turns the image left: 60 by 40 becomes 40 by 60, and the top-left corner
		// lands near (4, 55).
		BufferedImage left = new ImageRotator(file).rotate(1);
		assertEquals(40, left.getWidth());
		assertEquals(60, left.getHeight());
		assertTrue(dark(left, 4, 55), "top left corner turns to the bottom left");
		assertFalse(dark(left, 35, 4));

		// Argument 0 turns it right, which moves the same corner near (35, 4).
		BufferedImage right = new ImageRotator(file).rotate(0);
		assertTrue(dark(right, 35, 4), "top left corner turns to the top right");
		assertFalse(dark(right, 4, 55));

		assertNull(new ImageRotator(new File(dir, "missing.jpg")).rotate(1));
	}

	@Test
	void rotatesALargeImageOfCustomType() throws Exception {
		// A 2500 by 2010 gray image with alpha, which ImageIO reads back as TYPE_CUSTOM.
		File file = TestFiles.write(TestFiles.grayWithAlpha(2500, 2010), "png", new File(dir, "large.png"));
		assertEquals(BufferedImage.TYPE_CUSTOM, ImageIO.read(file).getType());
		BufferedImage left = new ImageRotator(file).rotate(1);
		assertEquals(2010, left.getWidth());
		assertEquals(2500, left.getHeight());
		assertTrue(dark(left, 4, 2495), "top left corner turns to the bottom left");
		assertFalse(dark(left, 2000, 4));
	}

	@Test
	void closesTheFilesItCannotRead() throws Exception {
		File text = new File(dir, "notes.jpg");
		Files.writeString(text.toPath(), "not an image");
		// Counts the open descriptors of this process on Linux. The 90 failed reads may leave
		// fewer than 10 more open, so a leak of one per read fails.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 30; i++) {
			assertEquals(0, new ImageInfo(text).getWidth());
			assertNull(ImageLoader.readImage(text));
			assertNull(ImageLoader.decodeJpegFile(text));
		}
		assertTrue(new File("/proc/self/fd").list().length < open + 10, "files left open");
	}

	@Test
	void tellsSizeAndFormat() throws Exception {
		ImageInfo jpeg = new ImageInfo(TestFiles.jpeg(dir, "b.jpg", 30, 20));
		assertTrue(jpeg.isJpeg());
		assertEquals(30, jpeg.getWidth());
		assertEquals(20, jpeg.getHeight());

		File png = TestFiles.write(TestFiles.image(12, 34, Color.red), "png", new File(dir, "c.png"));
		ImageInfo info = new ImageInfo(Files.readAllBytes(png.toPath()));
		assertFalse(info.isJpeg());
		assertEquals(34, info.getHeight());
		assertFalse(new ImageInfo(new File(dir, "missing")).isJpeg());
	}

	@Test
	void savesAJpegAtItsQualityWithTheXmpOfAnother() throws Exception {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		// Each pixel gets a colour from its index at x = i % 64, y = i / 64, so i = 65 sets (1,
		// 1); the varied pixels make the quality show in the file size.
		for (int i = 0; i < 64 * 64; i++) {
			image.setRGB(i % 64, i / 64, (i * 7919) & 0xffffff);
		}
		File meta = new File(dir, "meta.jpg");
		String xmp = "<x:xmpmeta xmlns:x='adobe:ns:meta/'><rdf:RDF xmlns:rdf='http://www.w3.org/1999/02/22-rdf-syntax-ns#'>"
				+ "<rdf:Description rdf:about='' xmlns:dc='http://purl.org/dc/elements/1.1/'>"
				+ "<dc:title>Sunset at sea</dc:title><dc:source rdf:resource='http://example.com/a'/>"
				+ "</rdf:Description></rdf:RDF></x:xmpmeta>";
		// meta.jpg is plain.jpg with the XMP packet written in.
		try (FileOutputStream out = new FileOutputStream(meta)) {
			new JpegXmpRewriter().updateXmpXml(Files.readAllBytes(TestFiles.jpeg(dir, "plain.jpg", 8, 8).toPath()), out, xmp);
		}

		File low = new File(dir, "low.jpg");
		File high = new File(dir, "high.jpg");
		assertTrue(ThumbnailEncoder.saveJpeg(image, meta, low, 0.2f));
		assertTrue(ThumbnailEncoder.saveJpeg(image, new File(dir, "plain.jpg"), high, 0.95f));
		assertEquals(64, ImageIO.read(low).getWidth());
		assertTrue(low.length() < high.length());

		// The low file takes the XMP of meta.jpg: the element names remain, but the title text and
		// the source value do not.
		String written = Imaging.getXmpXml(low);
		assertTrue(written.contains("dc:title"));
		assertTrue(written.contains("dc:source"));
		assertFalse(written.contains("Sunset"));
		assertFalse(written.contains("example.com"));
		// plain.jpg carries no XMP, so neither does high.jpg.
		assertNull(Imaging.getXmpXml(high));
	}

	@Test
	void encodesAJpegWithoutMetadata() throws Exception {
		byte[] data = ThumbnailEncoder.encodeJpeg(TestFiles.image(16, 16, Color.blue), null, 0.9f);
		assertEquals(16, ImageIO.read(new java.io.ByteArrayInputStream(data)).getHeight());
		assertFalse(ThumbnailEncoder.saveJpeg(TestFiles.image(16, 16, Color.blue), null, new File(dir, "no/such/dir.jpg"), 0.9f));

		File translucent = new File(dir, "translucent.jpg");
		// An ARGB image is refused, and no file is left behind.
		assertFalse(ThumbnailEncoder.saveJpeg(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), null, translucent, 0.9f));
		assertFalse(translucent.exists());
	}
}
