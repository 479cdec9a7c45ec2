package image.thumb;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;

/**
 * Finds image size and format
 * 
 */
public class ImageInfo {

	/**
	 * Width and height stay 0 when no reader matches or reading fails, so callers see a 0x0 image
	 * rather than an exception.
	 */
	private int width = 0;
	private int height = 0;
	private String formatName;

	/**
	 * Only the header is read; getWidth(0) and getHeight(0) report the first image without
	 * decoding pixels.
	 */
	public ImageInfo(File imageFile) {
		try (ImageInputStream iis = new FileImageInputStream(imageFile)) {

			Iterator readers = ImageIO.getImageReaders(iis);
			if (readers.hasNext()) {

				// pick the first available ImageReader
				ImageReader reader = (ImageReader) readers.next();

				formatName = reader.getFormatName();

				// attach source to the reader
				reader.setInput(iis);

				width = reader.getWidth(0);
				height = reader.getHeight(0);

				reader.dispose();

				// Readers beyond the first are never used but still disposed so they release
				// native resources.
				while (readers.hasNext()) {
					reader = (ImageReader) readers.next();
					reader.dispose();
				}

			}

		} catch (IOException e) {}

	}

	public ImageInfo(byte[] data) {
		try (ByteArrayInputStream bis = new ByteArrayInputStream(data);
				ImageInputStream iis = ImageIO.createImageInputStream(bis)) {

			Iterator readers = ImageIO.getImageReaders(iis);
			if (readers.hasNext()) {

				// pick the first available ImageReader
				ImageReader reader = (ImageReader) readers.next();

				formatName = reader.getFormatName();

				// attach source to the reader
				reader.setInput(iis);

				width = reader.getWidth(0);
				height = reader.getHeight(0);

				reader.dispose();

				while (readers.hasNext()) {
					reader = (ImageReader) readers.next();
					reader.dispose();
				}

			}
		} catch (IOException e) {}

	}

	/**
	 * Return width
	 * 
	 * @return width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Return height
	 * 
	 * @return height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Is the file JPG?
	 * 
	 * @return true if jpeg image
	 */
	public boolean isJpeg() {
		// Matches any format name containing "JPEG" in any case, e.g. "jpeg" or "JPEG-LS".
		return (formatName != null && formatName.toUpperCase().indexOf("JPEG") >= 0);
	}

}
