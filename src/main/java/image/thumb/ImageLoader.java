package image.thumb;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageDecoder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;

@SuppressWarnings("restriction")
public class ImageLoader {

	/**
	 * The type to make a copy of the image by: its own, or int RGB, with alpha where it has alpha,
	 * for an image of custom type, which has no type to make another by.
	 */
	public static int copyType(BufferedImage image) {
		return image.getType() != BufferedImage.TYPE_CUSTOM ? image.getType()
				: image.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
	}

	/**
	 * Closes the stream; any failure, including errors, yields null.
	 */
	public static BufferedImage decodeJpeg(InputStream input) {
		try (input) {
			JPEGImageDecoder dec = JPEGCodec.createJPEGDecoder(input);
			return dec.decodeAsBufferedImage();
		} catch (Throwable e) {
			return null;
		}
	}

	public static BufferedImage decodeJpegFile(File imageFile) {
		try {
			FileInputStream fin = new FileInputStream(imageFile);
			return decodeJpeg(fin);
		} catch (Throwable e) {
			return null;
		}
	}

	public static BufferedImage readImage(File file) {

		// On Java 1.4 and 1.5 every file goes through the JPEG codec, so non-JPEG files return
		// null there.
		if (System.getProperty("java.version").startsWith("1.4") ||
			System.getProperty("java.version").startsWith("1.5")) {
			return decodeJpegFile(file);
		}
		try (ImageInputStream stream = new FileImageInputStream(file)) {

			// decode, if no readers/decoders are available,
			// there is no way we can do anything so just abort
			Iterator iter = ImageIO.getImageReaders(stream);
			if (!iter.hasNext()) {
				return null;
			}

			ImageReader reader = (ImageReader) iter.next();
			reader.setInput(stream);

			// Decodes only the first image in the file.
			BufferedImage bufferedImage = reader.read(0);

			reader.dispose();

			// get rid of the other readers
			while (iter.hasNext()) {
				ImageReader r = (ImageReader) iter.next();
				r.dispose();
			}

			return bufferedImage;

		} catch (Throwable e) {
			return null;
		}
	}

}
